/*
 * Pairs a product number with the id of the targeted user; both are plain strings with no checks.
 */
package com.obtarel.model;

/**
 * 加入或移除黑名单
 * 
 */
public class Ignore {
	private String PNo;//商品号
	private String UserID;//需要加入或移除的用户号

	public String getPNo() {
		return PNo;
	}

	public void setPNo(String pNo) {
		PNo = pNo;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
