/*
 * Carries one price negotiation message between a sender and a receiver. It holds the product's
 * identity and description, its price and quantity, a phone number, a shop, and flags for message
 * type, buyer side and confirmation. Price and quantity are doubles, the three flags are an int, a
 * boolean and an int, and everything else is a string. It is Serializable, so a whole message can
 * be passed on as one object.
 */
package com.obtarel.model;

import java.io.Serializable;

public class Negotiation implements Serializable  {
	
	private String SenderUserName;//发送人
	private String ProductID;//商品ID
	/**
	 * Stored as a double, so a value such as 0.1 is kept as the nearest binary fraction rather
	 * than exactly.
	 */
	private double Price;//商品价格
	private double ProductCount;//商品数量
	private String Phone;//手机号
	private String RecieverUserName;//接收方人员用户名
	private int MessageType = 1;
	private String ProductName;
	private String SpecCombin;//规格组合
	private String Material;
	private String Factory;//出厂厂家
	private String ShopID;
	/**
	 * A new message reads as not coming from the buyer until setIsBuyer(true) is called.
	 */
	private boolean IsBuyer = false;
	/**
	 * Holds -1 until setConfirmType is called, so callers can tell the default apart from any
	 * value of 0 or above that they set.
	 */
	private int ConfirmType = -1;
	
	public int getConfirmType() {
		return ConfirmType;
	}

	public void setConfirmType(int confirmType) {
		ConfirmType = confirmType;
	}

	public int getMessageType() {
		return MessageType;
	}
	public void setMessageType(int messageType) {
		MessageType = messageType;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getSenderUserName() {
		return SenderUserName;
	}
	public void setSenderUserName(String senderUserName) {
		SenderUserName = senderUserName;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getProductCount() {
		return ProductCount;
	}
	public void setProductCount(double productCount) {
		ProductCount = productCount;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getRecieverUserName() {
		return RecieverUserName;
	}
	public void setRecieverUserName(String recieverUserName) {
		RecieverUserName = recieverUserName;
	}	
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getSpecCombin() {
		return SpecCombin;
	}
	public void setSpecCombin(String specCombin) {
		SpecCombin = specCombin;
	}
	public String getMaterial() {
		return Material;
	}
	public void setMaterial(String material) {
		Material = material;
	}
	public String getFactory() {
		return Factory;
	}
	public void setFactory(String factory) {
		Factory = factory;
	}
	public boolean getIsBuyer() {
		return IsBuyer;
	}
	public void setIsBuyer(boolean isBuyer) {
		IsBuyer = isBuyer;
	}
	
}
