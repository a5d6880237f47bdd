/*
 * Carries the three string identifiers of a send-order request (JuanDaiID, PlatePlanID and the
 * user ID) through plain getters and setters, each null until set.
 */
package com.obtarel.javabean;

public class OpenSendOrderRequest extends BasicBean {

	private String	JuanDaiID;
	private String	PlatePlanID;
	private String	UserID;

	public String getJuanDaiID() {
		return JuanDaiID;
	}

	public void setJuanDaiID(String juanDaiID) {
		JuanDaiID = juanDaiID;
	}

	public String getPlatePlanID() {
		return PlatePlanID;
	}

	public void setPlatePlanID(String platePlanID) {
		PlatePlanID = platePlanID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}
}
