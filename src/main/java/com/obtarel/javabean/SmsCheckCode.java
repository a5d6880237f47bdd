/*
 * Carries a phone number, an int verification type and a check code for an SMS verification step,
 * with the accessor ID stamped from the current user at construction.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 接口名称：获取手机认证码 功能描述：获取手机认证码
 * 
 */
public class SmsCheckCode extends BasicBean implements Serializable {
	/**
	 * 手机号 变量名： Phone 
	 * 
	 */
	private String Phone;
	/**
	 * 手机认证类型 变量名： ObjectType
	 */
	private int ObjectType;
	/**
	 * 手机认证码 变量名： CheckCode
	 */
	private String CheckCode;
	/**
	 * 构造
	 */
	public SmsCheckCode() {
		// getID is called on AppApplication.mUser directly, so a null mUser at this point throws
		// NullPointerException.
		setATAccessorID(AppApplication.mUser.getID());
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * ObjectType defaults to 0 when never set; this class defines no list of allowed values.
	 */
	public int getObjectType() {
		return ObjectType;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public String getCheckCode() {
		return CheckCode;
	}

	public void setCheckCode(String checkCode) {
		CheckCode = checkCode;
	}

}
