/*
 * Builds a photo-update request on top of BasicBean, holding a user ID, a file suffix and image
 * data as strings, plus an order ID and a pay amount. The three-argument constructor stores its
 * arguments directly. The no-argument constructor sets an accessor ID from the application's
 * current user and starts the three strings as empty rather than null.
 */
package com.obtarel.javabean;

import android.content.Context;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 修改头像
 * 
 * 
 * 
 */
public class ModifyPhoto extends BasicBean implements Serializable {
	private String OriginalFileSuffix;//头像类型
	private String ImageData;//图片内容
	private String UserID;//用户ID
	private String OrderID;//订单id
	private String RealPayMoney;


	private Context context;
	private ModifyPhoto_Res result;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getRealPayMoney() {
		return RealPayMoney;
	}

	public void setRealPayMoney(String realPayMoney) {
		RealPayMoney = realPayMoney;
	}

	/**
	 * Does not set the accessor ID, unlike the no-argument constructor. OrderID and RealPayMoney
	 * stay null in both constructors.
	 */
	public ModifyPhoto(String UserID, String OriginalFileSuffix,
                       String ImageData) {
		this.UserID = UserID;
		this.OriginalFileSuffix = OriginalFileSuffix;
		this.ImageData = ImageData;
	}

	public ModifyPhoto() {
		// Reads AppApplication.mUser, so that user must be set before this constructor runs, or
		// the call throws NullPointerException.
		this.setATAccessorID(AppApplication.mUser.getID());
		UserID = "";
		OriginalFileSuffix = "";
		ImageData = "";
	}

	public String getOriginalFileSuffix() {
		return OriginalFileSuffix;
	}

	public void setOriginalFileSuffix(String originalFileSuffix) {
		OriginalFileSuffix = originalFileSuffix;
	}

	public String getImageData() {
		return ImageData;
	}

	public void setImageData(String imageData) {
		ImageData = imageData;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
