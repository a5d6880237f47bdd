/*
 * Carries a delivery application for an order: the truck owner's ID, plate number, driver name,
 * phone, ID number and the receiving address ID. It does not declare Serializable itself but
 * inherits it from BasicBean, so its instances are still serializable.
 */
package com.obtarel.javabean;

/**
 * 申请配送
 */
public class ApplyDelivery extends BasicBean {
	
	private String UserID;//车主ID
	private String OrderID;//订单ID
	private String TruckNo;//车牌号
	private String Deliveryer;//配送者
	private String Phone;//配送者电话
	/**
	 * Held as a plain String with no format check.
	 */
	private String IDNumber;//身份证号
	private String ReceiverID;//收货地址ID

	public String getReceiverID() {
		return ReceiverID;
	}
	public void setReceiverID(String receiverID) {
		ReceiverID = receiverID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getTruckNo() {
		return TruckNo;
	}
	public void setTruckNo(String truckNo) {
		TruckNo = truckNo;
	}
	public String getDeliveryer() {
		return Deliveryer;
	}
	public void setDeliveryer(String deliveryer) {
		Deliveryer = deliveryer;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getIDNumber() {
		return IDNumber;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

}
