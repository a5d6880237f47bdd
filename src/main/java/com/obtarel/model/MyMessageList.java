/*
 * Extends PageBase with the page's list of Issues entries.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MyMessageList extends PageBase implements Serializable {

	private List<Issues> PagingData;

	/**
	 * Never returns null; an unset list yields a fresh empty list that is not stored back.
	 */
	public List<Issues> getPagingData() {
		return PagingData == null ? new ArrayList<Issues>() : PagingData;
	}

	public void setPagingData(List<Issues> pagingData) {
		PagingData = pagingData;
	}

}
