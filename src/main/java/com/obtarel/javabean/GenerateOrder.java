/*
 * Write-only request body for an order: the user and order IDs, OrderDetails as a single string,
 * and the receiver's name, phone and address with a remark.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class GenerateOrder implements Serializable {
	private String UserID;
	private String OrderID;
	private String OrderDetails;
	private String RealName;
	private String Phone;
	private String Address;
	private String Remark;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public void setOrderDetails(String orderDetails) {
		OrderDetails = orderDetails;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
}
