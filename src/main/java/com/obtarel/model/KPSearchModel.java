/*
 * Holds an ID, a name and a checked flag. Checked is the only value that can change after
 * construction.
 */
package com.obtarel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One choice of a search attribute; passed between screens both as a Parcelable list and as a
 * Serializable list.
 */
public class KPSearchModel implements Parcelable, Serializable {
	private String Id;
	private String Name;
	private boolean Checked;
	public KPSearchModel(String id, String name, boolean checked) {
		Id = id;
		Name = name;
		Checked = checked;
	}
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public boolean isChecked() {
		return Checked;
	}
	public void setChecked(boolean checked) {
		Checked = checked;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order Id, Name, Checked, and createFromParcel must read them
		// back in exactly that order, or values end up in the wrong fields.
		dest.writeString(Id);
		dest.writeString(Name);
		// The flag travels as an int, 1 for true and 0 for false. When reading, only 1 counts as
		// true.
		dest.writeInt(Checked ? 1 : 0);
	}
	/**
	 * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so its
	 * name and modifiers must stay as they are.
	 */
	public static final Creator<KPSearchModel> CREATOR = new Creator<KPSearchModel>() {
		public KPSearchModel createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the written order:
			// id, name, then flag.
			return new KPSearchModel(in.readString(), in.readString(), in.readInt() == 1);
		}
		public KPSearchModel[] newArray(int size) {
			return new KPSearchModel[size];
		}
	};
}
