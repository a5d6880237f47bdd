/*
 * Common result fields: a success flag and a message, both read-only. IsSuccess is false until it
 * is filled in.
 */
package com.obtarel.model;

import java.io.Serializable;

public class ResultBase implements Serializable {
	private boolean IsSuccess;
	private String Message;
	public boolean getIsSuccess() {
		return IsSuccess;
	}
	public String getMessage() {
		return Message;
	}
}
