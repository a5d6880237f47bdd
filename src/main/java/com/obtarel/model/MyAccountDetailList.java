/*
 * Extends PageBase with the page's list of Bill entries.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单信息列表
 * 
 */
public class MyAccountDetailList extends PageBase implements Serializable {

	private List<Bill> PagingData;

	/**
	 * Never returns null: an unset list yields a new empty one, so adding to that list changes
	 * nothing here.
	 */
	public List<Bill> getPagingData() {
		return PagingData == null ? new ArrayList<Bill>() : PagingData;
	}

	public void setPagingData(List<Bill> pagingData) {
		PagingData = pagingData;
	}

}
