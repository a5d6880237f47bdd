/*
 * Holds one procurement request as a serializable bean: spec fields (material, surface, edge,
 * thickness and width ranges, unit), counters, offer details and buyer details. Every field has a
 * plain getter and setter with no validation. Only the price getter changes the value, rounding it
 * on read while the setter keeps the raw float.
 */
package com.obtarel.model;

import java.io.Serializable;

public class Procurement implements Serializable{
	/**
	 * Both floats start at 0 explicitly; the other numeric fields get Java's default 0 and the
	 * strings stay null until set.
	 */
	private float BuyerAvgStar = 0;
	private float Price = 0;
	// 价格保留两位小数
	public float getPrice() {
		// Math.round(float) yields an int, then the float division restores two decimals: 3.14159
		// gives 314.159, rounds to 314 and returns 3.14. Values whose hundredfold passes
		// Integer.MAX_VALUE are clamped by Math.round, and NaN comes back as 0.
		return (float)Math.round(Price*100)/100;
	}
	/**
	 * Stores the value unrounded; rounding happens only in getPrice, so the field can hold more
	 * decimals than callers read back.
	 */
	public void setPrice(float Price) {
		this.Price = Price;
	}
	public float getBuyerAvgStar() {
		return BuyerAvgStar;
	}
	public void setBuyerAvgStar(float buyerAvgStar) {
		BuyerAvgStar = buyerAvgStar;
	}
	private String PNo;//采购编号
	public String getPNo() {
		return PNo;
	}
	public void setPNo(String pNo) {
		PNo = pNo;
	}
	private String Material;//材质 
	public String getMaterial() {
		return Material;
	}
	public void setMaterial(String material) {
		Material = material;
	}
	private String Surface;//表面
	public String getSurface() {
		return Surface;
	}
	public void setSurface(String surface) {
		Surface = surface;
	}
	private String OtherDemand ;//其他要求
	public String getOtherDemand() {
		return OtherDemand;
	}
	public void setOtherDemand(String otherDemand) {
		OtherDemand = otherDemand;
	}
	/**
	 * Kept as a preformatted string; nothing here parses or checks it as a date.
	 */
	private String ExpDateFormat    ;//供应截止日期
	public String getExpDateFormat() {
		return ExpDateFormat;
	}
	public void setExpDateFormat(String expDateFormat) {
		ExpDateFormat = expDateFormat;
	}
	private int OfferCount ; 
	public int getOfferCount() {
		return OfferCount;
	}
	public void setOfferCount(int offerCount) {
		OfferCount = offerCount;
	}
	private int RecommendCount ;//推荐人数 
	public int getRecommendCount() {
		return RecommendCount;
	}
	public void setRecommendCount(int recommendCount) {
		RecommendCount = recommendCount;
	}
	private int IgnoreCount ;//忽略次数 
	public int getIgnoreCount() {
		return IgnoreCount;
	}
	public void setIgnoreCount(int ignoreCount) {
		IgnoreCount = ignoreCount;
	}
	private String OfferUserName; //报价用户名称
	public String getOfferUserName() {
		return OfferUserName;
	}
	public void setOfferUserName(String offerUserName) {
		OfferUserName = offerUserName;
	}
	private String CompanyName;  //报价用户所在的公司用户名称
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	
	 /**
	  * Like the other counters, defaults to 0 and changes only through its setter.
	  */
	 private int  RepeatCount;
	 public int getRepeatCount() {
		return RepeatCount;
	}
	public void setRepeatCount(int repeatCount) {
		RepeatCount = repeatCount;
	}
	private String  Factory;
	public String getFactory() {
		return Factory;
	}
	public void setFactory(String factory) {
		Factory = factory;
	}
	private String  Edge;
	public String getEdge() {
		return Edge;
	}
	public void setEdge(String edge) {
		Edge = edge;
	}
	/**
	 * Thickness and width are each a start/end pair; nothing here enforces that start does not
	 * exceed end.
	 */
	private float ThicknessStart;
	public float getThicknessStart() {
		return ThicknessStart;
	}
	public void setThicknessStart(float thicknessStart) {
		ThicknessStart = thicknessStart;
	}
	private float ThicknessEnd ;
	public float getThicknessEnd() {
		return ThicknessEnd;
	}
	public void setThicknessEnd(float thicknessEnd) {
		ThicknessEnd = thicknessEnd;
	}
	private float WidthStart ;
	public float getWidthStart() {
		return WidthStart;
	}
	public void setWidthStart(float widthStart) {
		WidthStart = widthStart;
	}
	private float WidthEnd ;
	public float getWidthEnd() {
		return WidthEnd;
	}
	public void setWidthEnd(float widthEnd) {
		WidthEnd = widthEnd;
	}
	private String Unit ;
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	private String OfferID;
	public String getOfferID() {
		return OfferID;
	}
	public void setOfferID(String offerID) {
		OfferID = offerID;
	}
	private String OfferUserID;
	public String getOfferUserID() {
		return OfferUserID;
	}
	public void setOfferUserID(String offerUserID) {
		OfferUserID = offerUserID;
	}
	private String OfferDesc;
	public String getOfferDesc() {
		return OfferDesc;
	}
	public void setOfferDesc(String offerDesc) {
		OfferDesc = offerDesc;
	}
	
	private String BuyerDisplayName;//如果是供应列表中对方
	public String getBuyerDisplayName() {
		return BuyerDisplayName;
	}
	public void setBuyerDisplayName(String buyerDisplayName) {
		BuyerDisplayName = buyerDisplayName;
	}
	private String BuyerUserName;//供应方账号
	public String getBuyerUserName() {
		return BuyerUserName;
	}
	public void setBuyerUserName(String buyerUserName) {
		BuyerUserName = buyerUserName;
	}
	
	
}
