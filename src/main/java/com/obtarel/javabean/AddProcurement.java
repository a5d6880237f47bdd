/*
 * Describes a purchase request that a user posts: who posts it and the contact name, optional
 * choices such as brand, material, surface, edge and other needs, the place of production, and
 * ranges for thickness and width. Every value is a String stored as given. No constructor is
 * declared, so the accessor ID is left for the caller to set.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 添加求购
 *
 */
public class AddProcurement extends BasicBean implements Serializable{

	private String UserID;//发布求购的用户ID
	private String UserName;//联系人

	private String Series;//品牌/系列，可选择
	private String Material;//材质，可选择
	private String Surface;//表面效果，可选择
	private String OtherDemand;//其他要求，可选择
	private String Factory;//生产地
	private String Edge;//可选
	/**
	 * Each range is two strings, start and end, and nothing here parses them or checks that start
	 * does not exceed end. For a range of 1.0 to 3.0, a caller sets ThicknessStart to "1.0" and
	 * ThicknessEnd to "3.0".
	 */
	private String ThicknessStart;//厚度1
	private String ThicknessEnd;//厚度2
	private String WidthStart;//板幅1
	private String WidthEnd;//板幅2
	
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getSeries() {
		return Series;
	}
	public void setSeries(String series) {
		Series = series;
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
	public String getThicknessStart() {
		return ThicknessStart;
	}
	public void setThicknessStart(String thicknessStart) {
		ThicknessStart = thicknessStart;
	}
	public String getThicknessEnd() {
		return ThicknessEnd;
	}
	public void setThicknessEnd(String thicknessEnd) {
		ThicknessEnd = thicknessEnd;
	}
	public String getWidthStart() {
		return WidthStart;
	}
	public void setWidthStart(String widthStart) {
		WidthStart = widthStart;
	}
	public String getWidthEnd() {
		return WidthEnd;
	}
	public void setWidthEnd(String widthEnd) {
		WidthEnd = widthEnd;
	}

	



	
}
