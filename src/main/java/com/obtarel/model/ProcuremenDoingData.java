/*
 * Extends PageBase with a page of PurchasingList entries; unlike MyAccountDetailList,
 * getPagingData returns null when the list is unset.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.List;

public class ProcuremenDoingData extends PageBase implements Serializable {
	private List<PurchasingList> PagingData;

	public List<PurchasingList> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<PurchasingList> pagingData) {
		PagingData = pagingData;
	}
}
