/*
 * Holds one factory price row: steel grade, guide price, price change and factory name, all kept
 * as strings.
 */
package com.obtarel.model;

import java.io.Serializable;

public class FactoryOfferItem implements Serializable {
	private String SteelGrade;
	/**
	 * Prices and price changes are text, so any arithmetic or sorting on them needs parsing first.
	 */
	private String GuidePrice;
	private String UpsDown;
	private String Factory;

	public String getSteelGrade() {
		return SteelGrade;
	}

	public void setSteelGrade(String steelGrade) {
		SteelGrade = steelGrade;
	}

	public String getGuidePrice() {
		return GuidePrice;
	}

	public void setGuidePrice(String guidePrice) {
		GuidePrice = guidePrice;
	}

	public String getUpsDown() {
		return UpsDown;
	}

	public void setUpsDown(String upsDown) {
		UpsDown = upsDown;
	}

	public String getFactory() {
		return Factory;
	}

	public void setFactory(String factory) {
		Factory = factory;
	}

	// SteelGrade:"钢材牌号",UpsDown:"涨跌价",GuidePrice:"指导价"
}
