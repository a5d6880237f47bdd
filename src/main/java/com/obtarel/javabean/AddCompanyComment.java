/*
 * Carries a company review for one order: which company and item are rated, who rates, the order
 * and its type, and four separate star scores. The fields have package access, so classes in
 * com.obtarel.javabean can read them without the getters. The BasicBean constructor fills in the
 * app and device fields first.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 添加公司评价
 */
public class AddCompanyComment extends BasicBean implements Serializable {
	String CompanyID;//被评价公司ID
	String ObjectID;//被评价商品ID
	String UserID;//评价者ID
	String OrderID;//订单ID
	/**
	 * Kept as a plain int; the meaning of each value is not defined here.
	 */
	int OrderType;//订单类型
	/**
	 * Each of the four scores is an independent int with no range check; any score left unset
	 * stays 0.
	 */
	int StarProductDesc;//商品描述评分
	int StarShopAttitude;//卖家服务评分
	int StarLogisticsSpeed;//物流服务评分
	int StarCourierAttitude;//快递员服务评分
	
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String objectID) {
		ObjectID = objectID;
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
	public int getOrderType() {
		return OrderType;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public int getStarProductDesc() {
		return StarProductDesc;
	}
	public void setStarProductDesc(int starProductDesc) {
		StarProductDesc = starProductDesc;
	}
	public int getStarShopAttitude() {
		return StarShopAttitude;
	}
	public void setStarShopAttitude(int starShopAttitude) {
		StarShopAttitude = starShopAttitude;
	}
	public int getStarLogisticsSpeed() {
		return StarLogisticsSpeed;
	}
	public void setStarLogisticsSpeed(int starLogisticsSpeed) {
		StarLogisticsSpeed = starLogisticsSpeed;
	}
	public int getStarCourierAttitude() {
		return StarCourierAttitude;
	}
	public void setStarCourierAttitude(int starCourierAttitude) {
		StarCourierAttitude = starCourierAttitude;
	}
	
	
	
}
