/*
 * Models the reply to adding a product review: a string success flag and error code, a message,
 * and a nested Data holding the saved review's ID, object, title, text, enabled state, type, time
 * and stars. It does not extend BasicBean.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class AddProductUserComment_Res implements Serializable{
	private String IsSuccess ;
	private String ErrorCode ;
	private String Message ;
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
	 * Inner, non-static class: a Data can only be made through an enclosing response, and Java
	 * serialization of a Data writes that response too.
	 */
	public class Data implements Serializable {
	    String ID ;
	    String ObjectID ;
	    String ObjectTitle ;
	    String Intro ;
	    /**
	     * Enabled is a String, not a boolean, so it holds whatever text the response carries.
	     */
	    String Enabled ;
	    int ObjectType ;
	    String OperTime ;
	    int Star ;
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

	
	}

	/**
	 * Data is printed through the default Object.toString, because this Data class does not
	 * override it, so the output shows the class name and a hash code rather than field values.
	 */
	@Override
	public String toString() {
		return "GetUserByID_Res [IsSuccess=" + IsSuccess + ", ErrorCode="
				+ ErrorCode + ", Message=" + Message + ", Date=" + Data + "]";
	}
	
	
    
}
