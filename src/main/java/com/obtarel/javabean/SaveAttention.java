/*
 * Carries one follow setting: material, surface, series and the follower's UserID. The constructor
 * stamps the accessor ID from the current user before any field is set.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class SaveAttention extends BasicBean implements Serializable{
	
	/**
	 *  ・材质： 
	 *  　变量名： Material
	 */
	private String Material;
	/**
	 *・表面：
	  	・变量名：Surface
	 */
	private String Surface;
	
	
	
	/**
	 *  関注人ID
	  ・变量名：UserID 
	  ・必須：是
	 */
	private String UserID;
	/**
	 • 品种
	 ・变量名：Series	
	 */
	private String Series;
	
	
	/**
	 * Reads AppApplication.mUser at construction, so mUser must be set before this object is
	 * created or getID throws NullPointerException; UserID is a separate field and stays null
	 * until setUserID.
	 */
	public SaveAttention(){
		setATAccessorID(AppApplication.mUser.getID());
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
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		Series = series;
	}
	
	
}
