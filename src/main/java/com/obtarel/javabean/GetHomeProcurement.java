/*
 * Request body for one page of home-page procurements; PageIndex and PageSize pick the page and
 * are 0 until set.
 */
package com.obtarel.javabean;

public class GetHomeProcurement extends BasicBean {
	private String UserID;
	private int PageIndex;
	private int PageSize;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
