/*
 * Carries the filters, paging and sort settings of a product search: user, keyword, kind,
 * material, surface, spec, factory, warehouse address and a numeric breed code. For pipe-style
 * products it adds a shape plus start and end bounds for thickness, width, length and outer
 * diameter. Breed can be set directly as an int, or from a breed name through the String overload
 * of setBreed.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ProductQueryByPage extends BasicBean implements Serializable {

	private String	UserID;
	private String	KeyWord;
	private String	Kind;
	private String	Material;						// 材质
	private String	Surface;						// 表面处理
	private String	Spec;							// 规格
	private String	Factory;						// 原厂
	private String	WarehouseAddress;				// 库存地址
	private int			Breed;
	/**
	 * The shape and range fields have only setters in this class. The bounds are strings, so empty
	 * or non-numeric values are kept exactly as given.
	 */
	private String	Shape, ThicknessStart, ThicknessEnd, WidthStart, WidthEnd, LengthStart, LengthEnd,
			OutDiameterStart, OutDiameterEnd;					// 管材筛选：形状、厚度、宽度、长度、外径范围
	/**
	 * PageIndex, PageSize and SortType start at 0 and accept any int as given.
	 */
	private int			PageIndex;
	private int			PageSize;
	private int			SortField;
	private int			SortType;

	public ProductQueryByPage() {
		// Sets SortField to 0 explicitly, which is also the int default. A new query therefore
		// sorts on field 0 unless setSortField is called later.
		this.setSortField(0);
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public String getKind() {
		return Kind;
	}

	public void setKind(String kind) {
		Kind = kind;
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

	public String getSpec() {
		return Spec;
	}

	public void setSpec(String spec) {
		Spec = spec;
	}

	public String getFactory() {
		return Factory;
	}

	public void setFactory(String factory) {
		Factory = factory;
	}

	public String getWarehouseAddress() {
		return WarehouseAddress;
	}

	public void setWarehouseAddress(String warehouseAddress) {
		WarehouseAddress = warehouseAddress;
	}

	public int getBreed() {
		return Breed;
	}

	public void setBreed(int breed) {
		Breed = breed;
	}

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

	public int getSortField() {
		return SortField;
	}

	public void setSortField(int sortField) {
		SortField = sortField;
	}

	public int getSortType() {
		return SortType;
	}

	public void setSortType(int sortType) {
		SortType = sortType;
	}

	// 旧页面按品种名称查询：卷、带 1，板 2，管 3
	public void setBreed(String breedName) {
		// Maps the name by string comparison: "板" gives 2, "管" gives 3, and every other value
		// gives 1, including "卷", an empty string or null. Calling equals on the literal keeps a
		// null name from throwing.
		Breed = "板".equals(breedName) ? 2 : "管".equals(breedName) ? 3 : 1;
	}

	public void setShape(String value) {
		Shape = value;
	}

	public void setThicknessStart(String value) {
		ThicknessStart = value;
	}

	public void setThicknessEnd(String value) {
		ThicknessEnd = value;
	}

	public void setWidthStart(String value) {
		WidthStart = value;
	}

	public void setWidthEnd(String value) {
		WidthEnd = value;
	}

	public void setLengthStart(String value) {
		LengthStart = value;
	}

	public void setLengthEnd(String value) {
		LengthEnd = value;
	}

	public void setOutDiameterStart(String value) {
		OutDiameterStart = value;
	}

	public void setOutDiameterEnd(String value) {
		OutDiameterEnd = value;
	}

}
