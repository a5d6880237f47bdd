/*
 * Base paging request holding a page index, page size and user ID. Subclasses such as
 * ProcuremenDoingByPage and QueryGroupByPage add their own filters or none.
 */
package com.obtarel.model;

import java.io.Serializable;

public class Page implements Serializable {
	private int PageIndex;
	private int PageSize;
	private String UserID;
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
}
