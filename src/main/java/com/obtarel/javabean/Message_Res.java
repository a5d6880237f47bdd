/*
 * Base of most responses; IsSuccess is a String here, not a boolean as in GetUserByID_Res.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class Message_Res implements Serializable {
	private String IsSuccess;
	private String Message;
	public String getIsSuccess() {
		return IsSuccess;
	}
	public String getMessage() {
		return Message;
	}
}
