/*
 * Response listing adverts, each with a group number held as a string, a picture and a link.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetUserAdvList_Res extends Message_Res {
	private List<Data> Data;
	public List<Data> getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private String GroupNO;
		private String Pic;
		private String Url;
		public String getGroupNO() {
			return GroupNO;
		}
		public String getPic() {
			return Pic;
		}
		public String getUrl() {
			return Url;
		}
	}
}
