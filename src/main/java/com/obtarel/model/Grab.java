/*
 * Holds one purchase request together with an offer made on it. It records who requested and who
 * offered, the counts, the price, product spec ranges, star ratings, and whether comments are
 * allowed. Every field is a plain value with a getter and a setter, and no checks are made. Unlike
 * Bill or OfferList, it does not implement Serializable, so it cannot be written to a Java
 * serialization stream as it stands.
 */
package com.obtarel.model;

public class Grab {
	/**
	 * OfferID and OfferUserID describe the offer and its author, while BuyerUserID describes the
	 * requesting side; the class does not link them in any way.
	 */
	private String OfferID;
	private String OfferUserName;
	/**
	 * Confirmation counts, like the other counts here, are strings, so a caller parses them before
	 * adding or comparing them.
	 */
	private String BuyerConfirmCount;
	private String SellerConfirmCount;
	private String PNo;
	private String Material;
	private String Surface;
	private String OtherDemand;
	/**
	 * This is a string, not a date type, so ordering by it compares text rather than time.
	 */
	private String ExpDateFormat;
	private String BuyerUserID;
	private String BuyerUserName;
	private String OfferUserID;
	private String OfferCount;// 报价数
	private String ConfirmCount;// 成交量
	/**
	 * The price is a string like the counts, and the unit it applies to is kept separately in
	 * Unit.
	 */
	private String Price;// 单价
	private String OfferDesc;// 报价说明
	private boolean AllowComment;// 是否允许留言
	private String ProcureCount;// 准备购买量
	/**
	 * Star averages are floats, so fractional ratings such as 4.5 are kept.
	 */
	private float BuyerAvgStar;// 采购方星级数
	private float SellerAvgStar;// 报价方星级数
	private String CompanyName;// 公司名称
	private String UserName;// 用户名
	private String Factory;// 厂名
	private String Edge;// 边
	/**
	 * ThicknessStart and ThicknessEnd bound one range, and WidthStart and WidthEnd bound another.
	 * Nothing here checks that the start does not exceed the end, and an unset bound reads as 0.
	 */
	private float ThicknessStart;// 大于
	private float ThicknessEnd;// 小于
	private float WidthStart;// 宽度从
	private float WidthEnd;// 宽度到
	/**
	 * Unit is free text, and no conversion is done here.
	 */
	private String Unit;// 单位

	public String getOfferID() {
		return OfferID;
	}

	public void setOfferID(String offerID) {
		OfferID = offerID;
	}

	public String getOfferUserName() {
		return OfferUserName;
	}

	public void setOfferUserName(String offerUserName) {
		OfferUserName = offerUserName;
	}

	public String getBuyerConfirmCount() {
		return BuyerConfirmCount;
	}

	public void setBuyerConfirmCount(String buyerConfirmCount) {
		BuyerConfirmCount = buyerConfirmCount;
	}

	public String getSellerConfirmCount() {
		return SellerConfirmCount;
	}

	public void setSellerConfirmCount(String sellerConfirmCount) {
		SellerConfirmCount = sellerConfirmCount;
	}

	public String getPNo() {
		return PNo;
	}

	public void setPNo(String pNo) {
		PNo = pNo;
	}

	public String getMaterial() {
		return Material;
	}

	public void setMaterial(String material) {
		Material = material;
	}

	public String getSurface() {
		return Surface;
	}

	public void setSurface(String surface) {
		Surface = surface;
	}

	public String getOtherDemand() {
		return OtherDemand;
	}

	public void setOtherDemand(String otherDemand) {
		OtherDemand = otherDemand;
	}

	public String getExpDateFormat() {
		return ExpDateFormat;
	}

	public void setExpDateFormat(String expDateFormat) {
		ExpDateFormat = expDateFormat;
	}

	public String getBuyerUserID() {
		return BuyerUserID;
	}

	public void setBuyerUserID(String buyerUserID) {
		BuyerUserID = buyerUserID;
	}

	public String getBuyerUserName() {
		return BuyerUserName;
	}

	public void setBuyerUserName(String buyerUserName) {
		BuyerUserName = buyerUserName;
	}

	public String getOfferUserID() {
		return OfferUserID;
	}

	public void setOfferUserID(String offerUserID) {
		OfferUserID = offerUserID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getOfferCount() {
		return OfferCount;
	}

	public void setOfferCount(String offerCount) {
		OfferCount = offerCount;
	}

	public String getConfirmCount() {
		return ConfirmCount;
	}

	public void setConfirmCount(String confirmCount) {
		ConfirmCount = confirmCount;
	}

	public float getSellerAvgStar() {
		return SellerAvgStar;
	}

	public void setSellerAvgStar(float sellerAvgStar) {
		SellerAvgStar = sellerAvgStar;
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

	public boolean isAllowComment() {
		return AllowComment;
	}

	public void setAllowComment(boolean allowComment) {
		AllowComment = allowComment;
	}

	public String getProcureCount() {
		return ProcureCount;
	}

	public void setProcureCount(String procureCount) {
		ProcureCount = procureCount;
	}

	public float getBuyerAvgStar() {
		return BuyerAvgStar;
	}

	public void setBuyerAvgStar(float buyerAvgStar) {
		BuyerAvgStar = buyerAvgStar;
	}

	public String getFactory() {
		return Factory;
	}

	public void setFactory(String factory) {
		Factory = factory;
	}

	public String getEdge() {
		return Edge;
	}

	public void setEdge(String edge) {
		Edge = edge;
	}

	public float getThicknessStart() {
		return ThicknessStart;
	}

	public void setThicknessStart(float thicknessStart) {
		ThicknessStart = thicknessStart;
	}

	public float getThicknessEnd() {
		return ThicknessEnd;
	}

	public void setThicknessEnd(float thicknessEnd) {
		ThicknessEnd = thicknessEnd;
	}

	public float getWidthStart() {
		return WidthStart;
	}

	public void setWidthStart(float widthStart) {
		WidthStart = widthStart;
	}

	public float getWidthEnd() {
		return WidthEnd;
	}

	public void setWidthEnd(float widthEnd) {
		WidthEnd = widthEnd;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

}
