/*
 * Asks to cancel one purchase request, named by its request ID and the user's ID; the device
 * fields come from BasicBean.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 取消求购
 */
public class CancelProcurement extends BasicBean implements Serializable{

	private String PNo;//求购ID
	private String UserID; //用户ID
	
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
