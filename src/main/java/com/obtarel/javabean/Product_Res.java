/*
 * Holds the response for a single product: a success flag, an error code, a message and one Data
 * object that describes the product. Data carries string fields for identity, kind, material,
 * surface, spec, edge, level, packaging, factory, warehouse, price, weights and their units. It
 * also has an int breed code, an int stock count, enabled and delete flags, and a state name.
 * getProduct returns the Data object itself, so code that reads through getData().getProduct()
 * sees exactly the same fields as getData().
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class Product_Res implements Serializable {

	private String	IsSuccess;
	private String	ErrorCode;
	private String	Message;
	/**
	 * Stays null until setData is called, so callers must check it before reading any product
	 * field.
	 */
	private Data	Data;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	// 定义data对象
	public class Data implements Serializable {

		private String	ID;							// 产品ID
		private String	ProductCode;				// 产品code
		private String	Kind;						// 品种（热卷，冷卷…）
		private String	Material;					// 材料（材质）
		private String	Surface;					// 表面(表面处理)
		private String	Spec;						// 规格
		private String	Edge;						// 边部状况
		private String	Level;						// 级别
		private String	Package;					// 包装包捆要求
		private String	Factory;					// 原厂
		private String	WarehouseAddress;			// 库存地址
		/**
		 * Price, UnitWeight and Weight are strings, while Breed and ProductCount are ints. When
		 * missing, the string fields read null and the int fields read 0.
		 */
		private String	Price;						// 单价
		private String	PriceUnit;					// 单价单位（元/吨，元/件）
		private String	CountUnit;					// 数量单位（吨，件）
		private String	UnitWeight;					// 单件重量（吨/件）
		private String	UnitWeightUnit;				// 重量单位（吨）
		private String	Intro;						// 介绍
		private String	Weight;						// 重量
		private String	WeightUnit;					// 重量单位
		private int			Breed;						// 产品大类（冷、热，彩钢、棒材、硅钢，型材）
		private int			ProductCount;				// 库存总量
		/**
		 * Both flags are primitives that start false, so an unset product reads as not enabled and
		 * not deleted.
		 */
		private boolean	Enabled;
		private boolean	DelFlag;
		private String	ProductStateName;			// 产品状态（在售，下线）
		/**
		 * These seven fields have getters but no setters in this class, so code here cannot assign
		 * them.
		 */
		private String	ShopId, ProductName, SpecCombin, ReferThickness, ProductNo, Shape, Thickness;

		// 旧的产品详情页按 getData().getProduct() 读取同一个产品
		public Data getProduct() {
			// Returns this, not a copy, so the result is never null. Any change made through it is
			// a change to the same Data instance.
			return this;
		}

		public String getShopId() {
			return ShopId;
		}

		public String getProductName() {
			return ProductName;
		}

		public String getSpecCombin() {
			return SpecCombin;
		}

		public String getReferThickness() {
			return ReferThickness;
		}

		public String getProductNo() {
			return ProductNo;
		}

		public String getShape() {
			return Shape;
		}

		public String getThickness() {
			return Thickness;
		}

		public String getProductStateName() {
			return ProductStateName;
		}

		public void setProductStateName(String productStateName) {
			ProductStateName = productStateName;
		}

		public String getIntro() {
			return Intro;
		}

		public void setIntro(String intro) {
			Intro = intro;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getProductCode() {
			return ProductCode;
		}

		public void setProductCode(String productCode) {
			ProductCode = productCode;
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

		public String getEdge() {
			return Edge;
		}

		public void setEdge(String edge) {
			Edge = edge;
		}

		public String getLevel() {
			return Level;
		}

		public void setLevel(String level) {
			Level = level;
		}

		public String getPackage() {
			return Package;
		}

		/**
		 * The parameter cannot be named package because that is a Java keyword. The capitalised
		 * field name Package is not a keyword, so it compiles.
		 */
		public void setPackage(String packageName) {
			Package = packageName;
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

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getPriceUnit() {
			return PriceUnit;
		}

		public void setPriceUnit(String priceUnit) {
			PriceUnit = priceUnit;
		}

		public String getCountUnit() {
			return CountUnit;
		}

		public void setCountUnit(String countUnit) {
			CountUnit = countUnit;
		}

		public String getUnitWeight() {
			return UnitWeight;
		}

		public void setUnitWeight(String unitWeight) {
			UnitWeight = unitWeight;
		}

		public String getUnitWeightUnit() {
			return UnitWeightUnit;
		}

		public void setUnitWeightUnit(String unitWeightUnit) {
			UnitWeightUnit = unitWeightUnit;
		}

		public String getWeight() {
			return Weight;
		}

		public void setWeight(String weight) {
			Weight = weight;
		}

		public String getWeightUnit() {
			return WeightUnit;
		}

		public void setWeightUnit(String weightUnit) {
			WeightUnit = weightUnit;
		}

		public int getBreed() {
			return Breed;
		}

		public void setBreed(int breed) {
			Breed = breed;
		}

		public int getProductCount() {
			return ProductCount;
		}

		public void setProductCount(int productCount) {
			ProductCount = productCount;
		}

		public boolean isEnabled() {
			return Enabled;
		}

		public void setEnabled(boolean enabled) {
			Enabled = enabled;
		}

		public boolean isDelFlag() {
			return DelFlag;
		}

		public void setDelFlag(boolean delFlag) {
			DelFlag = delFlag;
		}

	}

	// 结束data定义

}
