/*
 * Response not built on Message_Res: here IsSuccess is a boolean read through isIsSuccess, and
 * Data is a UserInfo subclass.
 */
package com.obtarel.javabean;

import com.obtarel.model.UserInfo;

import java.io.Serializable;

public class GetUserByID_Res implements Serializable {
	private boolean IsSuccess;
	private String Message;
	private Data Data;
	public boolean isIsSuccess() {
		return IsSuccess;
	}
	public String getMessage() {
		return Message;
	}
	public Data getData() {
		return Data;
	}
	/**
	 * Inner (not static): a screen builds one with result.new Data() before any download.
	 */
	public class Data extends UserInfo {}
}
