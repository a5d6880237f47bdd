/*
 * Response with one page of prize records: the prize, when it was announced, its state name, and a
 * delivery address with its receiver ID.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ChoujiangLuckyUser_Res extends Message_Res {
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
			/**
			 * ID identifies the record itself, apart from ReceiverID.
			 */
			private String ID;
			private String Title;
			private String PrizeName;
			private String AnnounceTimeFormat;
			private String StateName;
			private String Address;
			private String ReceiverID;
			/**
			 * CanEditAddress and NeedEditAddress are separate flags, so a record may allow an
			 * address edit without requiring one.
			 */
			private boolean CanEditAddress;
			private boolean NeedEditAddress;
			public String getID() {
				return ID;
			}
			public String getTitle() {
				return Title;
			}
			public String getPrizeName() {
				return PrizeName;
			}
			public String getAnnounceTimeFormat() {
				return AnnounceTimeFormat;
			}
			public String getStateName() {
				return StateName;
			}
			public String getAddress() {
				return Address;
			}
			public String getReceiverID() {
				return ReceiverID;
			}
			public boolean isCanEditAddress() {
				return CanEditAddress;
			}
			public boolean isNeedEditAddress() {
				return NeedEditAddress;
			}
		}
	}
}
