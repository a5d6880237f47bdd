/*
 * Groups a head remark, the latest creation time text and the list of factory offer rows shown
 * under them.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.List;

public class FactoryOfferDetial implements Serializable {
	private String HeadRemark;
	private String MaxCreationTime;
	private List<FactoryOfferItem> BodyData;

	public String getHeadRemark() {
		return HeadRemark;
	}

	public void setHeadRemark(String headRemark) {
		HeadRemark = headRemark;
	}

	public String getMaxCreationTime() {
		return MaxCreationTime;
	}

	public void setMaxCreationTime(String maxCreationTime) {
		MaxCreationTime = maxCreationTime;
	}

	/**
	 * Returns the stored list as is, which is null if it was never set.
	 */
	public List<FactoryOfferItem> getBodyData() {
		return BodyData;
	}

	public void setBodyData(List<FactoryOfferItem> bodyData) {
		BodyData = bodyData;
	}
}
