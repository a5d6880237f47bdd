/*
 * Stores an order detail ID, a user ID, and float Count and PriceTrade values on top of BasicBean.
 * The floats read 0.0 until set, and nothing here checks their range.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 修改订单明细信息
 * 
 *
 */
public class ModifyOrderDetail extends BasicBean implements Serializable {
	private float Count;//修改数量
	private String OrderDetailID;//订单明细ID
	private float PriceTrade;//修改后价格
	/**
	 * UserID is null until set; no constructor here fills it.
	 */
	private String UserID;
	
	public String getUserID() {
		return UserID;
	}
	
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	public String getOrderDetailID() {
		return OrderDetailID;
	}
	
	public void setOrderDetailID(String orderDetailID) {
		OrderDetailID = orderDetailID;
	}
	
	public float getPriceTrade() {
		return PriceTrade;
	}
	
	public void setPriceTrade(float priceTrade) {
		PriceTrade = priceTrade;
	}
	
	public float getCount() {
		return Count;
	}
	
	public void setCount(float count) {
		Count = count;
	}
	
	
}
