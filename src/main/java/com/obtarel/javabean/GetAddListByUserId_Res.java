/*
 * Response listing a user's saved receivers; GetDefaultByUserId_Res reuses the same ReceiverData
 * type for a single receiver.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetAddListByUserId_Res extends Message_Res {
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private List<ReceiverData> ReceiverData;
		public List<ReceiverData> getReceiverData() {
			return ReceiverData;
		}
		public static class ReceiverData implements Serializable {
			private String ID;
			private String Name;
			private String Phone;
			private String Address;
			/**
			 * Read through isIsDefault; nothing here keeps more than one row from carrying true.
			 */
			private boolean IsDefault;
			public String getID() {
				return ID;
			}
			public String getName() {
				return Name;
			}
			public String getPhone() {
				return Phone;
			}
			public String getAddress() {
				return Address;
			}
			public boolean isIsDefault() {
				return IsDefault;
			}
		}
	}
}
