/*
 * Request body tying a description to an order and a user; only the description can be read back,
 * and OrderDetail_Res returns this type as ApplyWorkingData.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class AddApplyWorking implements Serializable {
	private String OrderID;
	private String UserID;
	private String Description;
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
