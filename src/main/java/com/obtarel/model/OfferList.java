/*
 * Holds one offer on a purchase request: its id, price text, description, type, the offering
 * user's id and name, the seller's star average and the unit. OfferData carries a list of these
 * offers.
 */
package com.obtarel.model;

import java.io.Serializable;

public class OfferList implements Serializable {
	
	private String ID;//报价ID
	/**
	 * Kept as a string, so comparing two offers by price needs parsing first.
	 */
	private String Price;//报价金额
	private String OfferDesc;//报价说明
	/**
	 * An unset value stays 0, which the type comment reads as a seller offer.
	 */
	private int OfferType;//报价类型，0:代表卖家报价 1:代表采购方屏蔽报价
	private String OfferUserID;//报价用户ID
	private float  SellerAvgStar;//商家级别
	private String OfferUserName;
	private String Unit;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getOfferDesc() {
		return OfferDesc;
	}
	public void setOfferDesc(String offerDesc) {
		OfferDesc = offerDesc;
	}

	
	public String getOfferUserID() {
		return OfferUserID;
	}
	public void setOfferUserID(String offerUserID) {
		OfferUserID = offerUserID;
	}
	public String getOfferUserName() {
		return OfferUserName;
	}
	public void setOfferUserName(String offerUserName) {
		OfferUserName = offerUserName;
	}
	public float getSellerAvgStar() {
		return SellerAvgStar;
	}
	public void setSellerAvgStar(float sellerAvgStar) {
		SellerAvgStar = sellerAvgStar;
	}
	public int getOfferType() {
		return OfferType;
	}
	public void setOfferType(int offerType) {
		OfferType = offerType;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}

	

}
