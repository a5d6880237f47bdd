/*
 * Describes one line of an order: product identity, code and description, the traded unit price,
 * the count and the unit weight with their unit strings, the line subtotal, a note, an int Breed
 * code and two selection and visibility flags. The fields are public and also wrapped by getters
 * and setters that touch the same values.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class OrderDetailList implements Serializable {

	public int		Breed;								// 品种
	/**
	 * Prices, counts and weights are floats, so decimals such as 0.1 are stored approximately. The
	 * subtotal is its own field and is not computed here from PriceTrade and Count.
	 */
	public float	PriceTrade;							// 成交单价
	public String	UnitWeightUnit;					// 单位重量单位
	public float	PriceSubtotalOrderDetail;			// 单项小计
	public String	ProductCode;						// 产品代码
	public String	NoteOrderDetail;					// 备注
	public String	OrderDetailID;						// 订单明细ID
	public String	ProductID;							// 产品ID
	public float	Count;								// 数量
	public String	ProductDescription;				// 描述信息
	public float	UnitWeight;							// 单位重量
	public String	PriceUnit;							// 成交单价单位
	public String	CountUnit;							// 数量单位
	/**
	 * CheckFlag is a boxed Boolean and starts null, not false. Unboxing it into a boolean before
	 * it is set throws a NullPointerException.
	 */
	public Boolean	CheckFlag;							// 是否选中
	/**
	 * Unlike CheckFlag, this is a primitive and starts false. Its accessors follow the isX/setX
	 * pattern, so the getter is isChangeVisible() and the setter is setChangeVisible().
	 */
	public boolean	isChangeVisible;

	public boolean isChangeVisible() {
		return isChangeVisible;
	}

	public void setChangeVisible(boolean isChangeVisible) {
		this.isChangeVisible = isChangeVisible;
	}

	public int getBreed() {
		return Breed;
	}

	/**
	 * The setters name their parameter exactly after the field. The this. prefix is what makes the
	 * assignment reach the field rather than assign the parameter to itself.
	 */
	public void setBreed(int Breed) {
		this.Breed = Breed;
	}

	public float getPriceTrade() {
		return PriceTrade;
	}

	public void setPriceTrade(float PriceTrade) {
		this.PriceTrade = PriceTrade;
	}

	public String getUnitWeightUnit() {
		return UnitWeightUnit;
	}

	public void setUnitWeightUnit(String UnitWeightUnit) {
		this.UnitWeightUnit = UnitWeightUnit;
	}

	public String getProductCode() {
		return ProductCode;
	}

	public void setProductCode(String ProductCode) {
		this.ProductCode = ProductCode;
	}

	public String getNoteOrderDetail() {
		return NoteOrderDetail;
	}

	public void setNoteOrderDetail(String NoteOrderDetail) {
		this.NoteOrderDetail = NoteOrderDetail;
	}

	public String getOrderDetailID() {
		return OrderDetailID;
	}

	public void setOrderDetailID(String OrderDetailID) {
		this.OrderDetailID = OrderDetailID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}

	public float getCount() {
		return Count;
	}

	public void setCount(float Count) {
		this.Count = Count;
	}

	public float getPriceSubtotalOrderDetail() {
		return PriceSubtotalOrderDetail;
	}

	public void setPriceSubtotalOrderDetail(float PriceSubtotalOrderDetail) {
		this.PriceSubtotalOrderDetail = PriceSubtotalOrderDetail;
	}

	public float getUnitWeight() {
		return UnitWeight;
	}

	public void setUnitWeight(float UnitWeight) {
		this.UnitWeight = UnitWeight;
	}

	public String getPriceUnit() {
		return PriceUnit;
	}

	public void setPriceUnit(String PriceUnit) {
		this.PriceUnit = PriceUnit;
	}

	public String getCountUnit() {
		return CountUnit;
	}

	public void setCountUnit(String CountUnit) {
		this.CountUnit = CountUnit;
	}

	public Boolean getCheckFlag() {
		return CheckFlag;
	}

	public void setCheckFlag(Boolean CheckFlag) {
		this.CheckFlag = CheckFlag;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String ProductDescription) {
		this.ProductDescription = ProductDescription;
	}

}
