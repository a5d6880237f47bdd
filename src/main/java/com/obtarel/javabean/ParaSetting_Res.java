/*
 * Holds a response with a success flag, an error code, a message and a list of ParaSetting
 * entries, and toString prints all four.
 */
package com.obtarel.javabean;

import com.obtarel.model.ParaSetting;

import java.io.Serializable;
import java.util.List;

public class ParaSetting_Res implements Serializable {

	private String						IsSuccess;
	private String						ErrorCode;
	private String						Message;
	/**
	 * Because the list is typed as List<ParaSetting>, it can hold plain ParaSetting objects as
	 * well as instances of the inner Data subclass.
	 */
	private List<ParaSetting>	Data;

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

	public List<ParaSetting> getData() {
		return Data;
	}

	public void setData(List<ParaSetting> data) {
		Data = data;
	}

	@Override
	public String toString() {
		return "ParaSetting_Res [IsSuccess=" + IsSuccess + ", ErrorCode="
				+ ErrorCode + ", Message=" + Message + ", Data=" + Data + "]";
	}

	/**
	 * Data adds no members to ParaSetting. As an inner class, it can only be created through an
	 * instance of this response.
	 */
	public class Data extends ParaSetting implements Serializable {
	}
}
