/*
 * Request bean that holds query filters and paging: region, material, surface, edge, level and
 * factory as strings, paired fields for width, thickness, weight and price with the suffixes 1 and
 * 2, four G-prefixed strings, an int InTax, and a page index and size. It declares no constructor,
 * so nothing here sets the accessor ID it inherits from BasicBean, and callers must set it
 * themselves where it is needed.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class OpenQueryGroupByPage extends BasicBean implements Serializable {

	private String UserId;
	private String RegionName;
	private String Material;

	private String Surface;

	private String Edge;

	private String Level;

	private String Factory;
	
	/**
	 * Width, thickness, weight and price each come as a pair of strings marked 1 and 2. They are
	 * stored exactly as given, with no parsing or ordering check, so Width1 may be larger than
	 * Width2.
	 */
	private String Width1;

	private String Width2;
	
	private String Thickness1;

	private String Thickness2;
	
	private String Weight1;
	
	private String Weight2;
	
	private String Price1;
	
	private String Price2;
	
	/**
	 * The G-prefixed fields are stored separately from Material, Surface, Thickness1/2 and
	 * Width1/2, so setting one never changes the other.
	 */
	private String GMaterial;
	
	private String GSurface;
	
	private String GThickness;
	
	private String GWidth;
	
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getEdge() {
		return Edge;
	}

	public void setEdge(String edge) {
		Edge = edge;
	}

	public String getGMaterial() {
		return GMaterial;
	}

	public void setGMaterial(String gMaterial) {
		GMaterial = gMaterial;
	}

	public String getGSurface() {
		return GSurface;
	}

	public void setGSurface(String gSurface) {
		GSurface = gSurface;
	}

	public String getGThickness() {
		return GThickness;
	}

	public void setGThickness(String gThickness) {
		GThickness = gThickness;
	}

	public String getGWidth() {
		return GWidth;
	}

	public void setGWidth(String gWidth) {
		GWidth = gWidth;
	}

	/**
	 * PageIndex and PageSize are ints that default to 0 until set.
	 */
	private int PageIndex;
	
	private int PageSize;
	
	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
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

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getFactory() {
		return Factory;
	}

	public void setFactory(String factory) {
		Factory = factory;
	}

	public String getWidth1() {
		return Width1;
	}

	public void setWidth1(String width1) {
		Width1 = width1;
	}

	public String getWidth2() {
		return Width2;
	}

	public void setWidth2(String width2) {
		Width2 = width2;
	}

	public String getThickness1() {
		return Thickness1;
	}

	public void setThickness1(String thickness1) {
		Thickness1 = thickness1;
	}

	public String getThickness2() {
		return Thickness2;
	}

	public void setThickness2(String thickness2) {
		Thickness2 = thickness2;
	}

	public String getWeight1() {
		return Weight1;
	}

	public void setWeight1(String weight1) {
		Weight1 = weight1;
	}

	public String getWeight2() {
		return Weight2;
	}

	public void setWeight2(String weight2) {
		Weight2 = weight2;
	}

	public String getPrice1() {
		return Price1;
	}

	public void setPrice1(String price1) {
		Price1 = price1;
	}

	public String getPrice2() {
		return Price2;
	}

	public void setPrice2(String price2) {
		Price2 = price2;
	}

	public int getInTax() {
		return InTax;
	}

	public void setInTax(int inTax) {
		InTax = inTax;
	}

	/**
	 * Defaults to 0 when it is never set.
	 */
	private int InTax;

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	

}
