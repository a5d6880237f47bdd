/*
 * Request that updates a user's company details: user ID, company name, nickname and company type.
 * All are set through setters, and since no getters are declared they leave the object only
 * through its fields.
 */
package com.obtarel.model;

import java.io.Serializable;

public class CompanyAuthenticationUpdateUser implements Serializable {
	private String UserID;
	private String CompanyName;
	private String NickName;
	private String CompanyType;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public void setCompanyType(String companyType) {
		CompanyType = companyType;
	}
}
