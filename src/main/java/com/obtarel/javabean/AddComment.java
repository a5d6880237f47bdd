/*
 * Holds the fields of a rating request: the order number, the user being rated, the user giving
 * the rating, a user ID, a star count and the text. These sit on top of the device and app fields
 * that BasicBean fills in its constructor.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 评价
 */
public class AddComment extends BasicBean implements Serializable {


	private String PNo;//单号
	private String SellUserID;//被评价者
	private String BuyerUserID;//评价者
	private String UserID;//用户
	private int Star;//评价星数
	private String Intro;//评价内容
	
	public String getPNo() {
		return PNo;
	}
	public void setPNo(String pNo) {
		PNo = pNo;
	}
	public String getSellUserID() {
		return SellUserID;
	}
	public void setSellUserID(String sellUserID) {
		SellUserID = sellUserID;
	}
	public String getBuyerUserID() {
		return BuyerUserID;
	}
	public void setBuyerUserID(String buyerUserID) {
		BuyerUserID = buyerUserID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public int getStar() {
		return Star;
	}
	/**
	 * Stores the count as given; no range of stars is checked here.
	 */
	public void setStar(int starNumber) {
		Star = starNumber;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	
}
