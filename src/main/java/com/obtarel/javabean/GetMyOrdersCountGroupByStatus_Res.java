/*
 * Holds order counts grouped by status: status strings plus a Data with two count groups.
 * CLOrderCount has all, wait-confirm, confirmed and wait-comment counts. EPOrderCount has
 * wait-payment, all and wait-comment counts. Every count is a string.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class GetMyOrdersCountGroupByStatus_Res implements Serializable{

	private String IsSuccess;
	private String ErrorCode;
	private String Message;
	private Data Data;
	public String getIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	public class Data implements Serializable{
		/**
		 * Either group stays null when it was never set, so check it before reading its counts.
		 */
		private CLOrderCount CLOrderCount;
		private EPOrderCount EPOrderCount;
		public CLOrderCount getCLOrderCount() {
			return CLOrderCount;
		}
		public void setCLOrderCount(CLOrderCount cLOrderCount) {
			CLOrderCount = cLOrderCount;
		}
		public EPOrderCount getEPOrderCount() {
			return EPOrderCount;
		}
		public void setEPOrderCount(EPOrderCount ePOrderCount) {
			EPOrderCount = ePOrderCount;
		}

		/**
		 * Inner class of Data, so an instance is created as data.new CLOrderCount() and keeps a
		 * reference to that Data.
		 */
		public class CLOrderCount implements Serializable{

			/**
			 * Count values are text. Parsing one with Integer.parseInt throws
			 * NumberFormatException on a null or non-numeric value.
			 */
			private String AllCount;
			private String WaitConfirmCount;
			private String ConfirmedCount;
			private String WaitCommentCount;
			public String getAllCount() {
				return AllCount;
			}
			public void setAllCount(String allCount) {
				AllCount = allCount;
			}
			public String getWaitConfirmCount() {
				return WaitConfirmCount;
			}
			public void setWaitConfirmCount(String waitConfirmCount) {
				WaitConfirmCount = waitConfirmCount;
			}
			public String getConfirmedCount() {
				return ConfirmedCount;
			}
			public void setConfirmedCount(String confirmedCount) {
				ConfirmedCount = confirmedCount;
			}
			public String getWaitCommentCount() {
				return WaitCommentCount;
			}
			public void setWaitCommentCount(String waitCommentCount) {
				WaitCommentCount = waitCommentCount;
			}


		}
		public class EPOrderCount implements Serializable{
			private String WaitPaymentCount;
			private String AllCount;
			private String WaitCommentCount;
			public String getWaitPaymentCount() {
				return WaitPaymentCount;
			}
			public void setWaitPaymentCount(String waitPaymentCount) {
				WaitPaymentCount = waitPaymentCount;
			}
			public String getAllCount() {
				return AllCount;
			}
			public void setAllCount(String allCount) {
				AllCount = allCount;
			}
			public String getWaitCommentCount() {
				return WaitCommentCount;
			}
			public void setWaitCommentCount(String waitCommentCount) {
				WaitCommentCount = waitCommentCount;
			}


		}
	}
}
