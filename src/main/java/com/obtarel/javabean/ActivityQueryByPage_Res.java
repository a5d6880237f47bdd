/*
 * Response with one page of activity rows, each with a title, a picture, start and end times, a
 * link and an expired flag.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ActivityQueryByPage_Res extends Message_Res {
	/**
	 * The field shares its name with its type Data; where a type is expected, the name Data still
	 * means the nested class.
	 */
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private List<PagingData> PagingData;
		public List<PagingData> getPagingData() {
			return PagingData;
		}
		public static class PagingData implements Serializable {
			private String Title;
			private String Pic;
			private String StartTimeFormat;
			private String EndTimeFormat;
			private String ToUrl;
			private boolean IsExpired;
			public String getTitle() {
				return Title;
			}
			public String getPic() {
				return Pic;
			}
			public String getStartTimeFormat() {
				return StartTimeFormat;
			}
			public String getEndTimeFormat() {
				return EndTimeFormat;
			}
			public String getToUrl() {
				return ToUrl;
			}
			public boolean isIsExpired() {
				return IsExpired;
			}
		}
	}
}
