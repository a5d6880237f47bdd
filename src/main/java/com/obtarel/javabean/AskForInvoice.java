/*
 * Invoice request: the order and user it belongs to, the invoice title, and a postal contact. The
 * same type is read back in GetMyLastest_Res and inside OrderDetail_Res. Most fields have getters
 * as well as setters; UserID and OrderID can only be set.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class AskForInvoice implements Serializable {
	private String UserID;
	private String OrderID;
	private String Title;
	private String Name;
	private String Phone;
	private String Address;
	private String Postcode;
	private String Remark;
	/**
	 * Province, city and region are held as IDs, with Address kept as free text beside them.
	 */
	private String ProvinceID;
	private String CityID;
	private String RegionID;
	/**
	 * InvoiceType and PostMode are plain ints set by the caller; each is 0 until set.
	 */
	private int InvoiceType;
	private int PostMode;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPostcode() {
		return Postcode;
	}
	public void setPostcode(String postcode) {
		Postcode = postcode;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getProvinceID() {
		return ProvinceID;
	}
	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}
	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public int getInvoiceType() {
		return InvoiceType;
	}
	public void setInvoiceType(int invoiceType) {
		InvoiceType = invoiceType;
	}
	public int getPostMode() {
		return PostMode;
	}
	public void setPostMode(int postMode) {
		PostMode = postMode;
	}
}
