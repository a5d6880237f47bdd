/*
 * Models the reply to adding a company review: a success flag and an error code as strings, a
 * message, and a nested Data record for the stored review. Unlike the request beans it does not
 * extend BasicBean, so it carries no device fields.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 添加公司评价返回
 */
public class AddCompanyComment_Res implements Serializable {
	

	private String IsSuccess;
	private String ErrorCode;
	private String Message;
	/**
	 * The field shares its name with its type; where a type is expected, as in getData's return
	 * type, Data still means the inner class.
	 */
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

	public void setDate(Data data) {
		Data = data;
	}



	/**
	 * Non-static inner class, so each Data keeps a reference to its enclosing response and is
	 * created as response.new Data(); serializing a Data also serializes that response.
	 */
	public class Data implements Serializable{
	   String ID ;
	   String ObjectID ;
	   String ObjectTitle ;
	   String Intro ;
	   String Enabled ;
	   String OperTime ;
	   int ObjectType ;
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
		public String getObjectTitle() {
			return ObjectTitle;
		}
		public void setObjectTitle(String objectTitle) {
			ObjectTitle = objectTitle;
		}
		public String getIntro() {
			return Intro;
		}
		public void setIntro(String intro) {
			Intro = intro;
		}
		public String getEnabled() {
			return Enabled;
		}
		public void setEnabled(String enabled) {
			Enabled = enabled;
		}
		public String getOperTime() {
			return OperTime;
		}
		public void setOperTime(String operTime) {
			OperTime = operTime;
		}
		public int getObjectType() {
			return ObjectType;
		}
		public void setObjectType(int objectType) {
			ObjectType = objectType;
		}
		public int getStar() {
			return Star;
		}
		public void setStar(int star) {
			Star = star;
		}
		/**
		 * Star is declared last, below its accessors, but behaves like the other fields.
		 */
		int Star ;
		
	}
	
	
}
