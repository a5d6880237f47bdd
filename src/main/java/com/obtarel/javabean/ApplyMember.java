/*
 * Write-only request body with the user ID, real name and ID number; it has setters and no
 * getters.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ApplyMember implements Serializable {
	private String UserID;
	private String RealName;
	private String IDNumber;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
}
