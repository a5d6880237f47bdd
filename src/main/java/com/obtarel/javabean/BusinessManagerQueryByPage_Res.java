/*
 * Response with one page of traders, each only a name and a phone number; DealerAdapter shows
 * these rows and reads both fields.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class BusinessManagerQueryByPage_Res extends Message_Res {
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
			private String Name;
			private String Phone;
			public String getName() {
				return Name;
			}
			public String getPhone() {
				return Phone;
			}
		}
	}
}
