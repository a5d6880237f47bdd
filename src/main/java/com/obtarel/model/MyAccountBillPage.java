/*
 * Paged request for a user's account bill, filtered by OpType, date range and State. It has
 * setters only, and unlike Page it carries no page size.
 */
package com.obtarel.model;

import java.io.Serializable;

public class MyAccountBillPage implements Serializable {
	private String UserID;
	private String OpType;
	private String StartDate;
	private String EndDate;
	private String State;
	/**
	 * Stays 0 when it is never set.
	 */
	private int PageIndex;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setOpType(String opType) {
		OpType = opType;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setState(String state) {
		State = state;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
}
