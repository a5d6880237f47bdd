/*
 * Models the reply to saving a favourite: a string success flag, error code and message, plus a
 * nested Data that echoes the saved record with its ID, item, user, creation time and item type.
 * Both classes print all their fields, so logging a response shows the nested record in full.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class AddUserCollection_Res implements Serializable {
	private String IsSuccess ;
	private String ErrorCode ;
	private String Message ;
	private Data Data ;
	/**
	 * Non-static inner class, so each Data is tied to an enclosing response and is built as
	 * response.new Data().
	 */
	public class Data implements Serializable {
		
		
		private String ID;
		private String ObjectID;
		private String UserID;
		/**
		 * The creation time is kept as the string received; no date parsing happens here.
		 */
		private String DateCreation;
		private int ObjectType;
	
		
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getObjectID() {
			return ObjectID;
		}
		public void setObjectID(String objectID) {
			ObjectID = objectID;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getDateCreation() {
			return DateCreation;
		}
		public void setDateCreation(String dateCreation) {
			DateCreation = dateCreation;
		}
		
		public int getObjectType() {
			return ObjectType;
		}
		public void setObjectType(int objectType) {
			ObjectType = objectType;
		}
		
		@Override
		public String toString() {
			return "Data [ID=" + ID + ", ObjectID=" + ObjectID + ", UserID="
					+ UserID + ", DateCreation=" + DateCreation
					+ ", ObjectType=" + ObjectType + "]";
		}
		
		
	}
	@Override
	public String toString() {
		return "AddUserCollection_Res [IsSuccess=" + IsSuccess
				+ ", ErrorCode=" + ErrorCode + ", Message=" + Message
				+ ", Data=" + Data + "]";
	}
	
	
	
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
	/**
	 * Uses setData, so getData and setData form a matching bean property.
	 */
	public void setData(Data data) {
		Data = data;
	}

}
