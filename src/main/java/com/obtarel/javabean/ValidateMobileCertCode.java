/*
 * Carries a phone number, an int verification type and the certification code to verify. It is
 * shaped like SmsCheckCode, but the code field is named CertCode instead of CheckCode. The
 * constructor stamps the accessor ID from the current user.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 接口名称：验证手机认证码 功能描述：验证手机认证码
 * 
 */
public class ValidateMobileCertCode extends BasicBean implements Serializable {
	/**
	 * Phone 変量名： Phone 电话
	 * 
	 */
	private String Phone;

	/**
	 * ObjectType 変量名： ObjectType 手机认证类型
	 * 
	 */
	private int ObjectType;
	/**
	 * CertCode 変量名： CertCode 手机认证码
	 */
	private String CertCode;

	/**
	 * 构造
	 */
	public ValidateMobileCertCode() {
		// AppApplication.mUser must be set before construction or getID throws
		// NullPointerException.
		setATAccessorID(AppApplication.mUser.getID());
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCertCode() {
		return CertCode;
	}

	public void setCertCode(String certCode) {
		CertCode = certCode;
	}

	/**
	 * ObjectType defaults to 0; the accessors come in a different order from the fields but read
	 * and write the same values.
	 */
	public int getObjectType() {
		return ObjectType;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

}
