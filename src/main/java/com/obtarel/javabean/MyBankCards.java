/*
 * Write-only request body describing a bank card: the bank and branch, the holder's name,
 * certificate type and number, card number and phone, all as strings.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class MyBankCards implements Serializable {
	private String UserID;
	private String Bank;
	private String Name;
	/**
	 * CertificateType is a string, not an int code.
	 */
	private String CertificateType;
	private String CertificateNum;
	private String BankBranch;
	private String CardNum;
	private String Phone;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setBank(String bank) {
		Bank = bank;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}
	public void setCertificateNum(String certificateNum) {
		CertificateNum = certificateNum;
	}
	public void setBankBranch(String bankBranch) {
		BankBranch = bankBranch;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
}
