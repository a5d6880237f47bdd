/*
 * Request object for a paged query of one buyer's orders. Callers fill the filters and paging
 * values through setters. No getters are declared, so the values leave the object only through its
 * fields.
 */
package com.obtarel.javabean;

public class OrdersByBuyerPage extends BasicBean {
	private String UserID;
	private String ShopID;
	private String Status;
	private String OrderNo;
	/**
	 * Dates are plain strings that are neither parsed nor checked here. A filter that is never set
	 * stays null.
	 */
	private String StartOrderDate;
	private String EndOrderDate;
	private String AskInvoiceState;
	private String ClearingState;
	/**
	 * PageIndex and PageSize stay 0 if their setters are never called, and no range is enforced on
	 * them.
	 */
	private int PageIndex;
	private int PageSize;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public void setStartOrderDate(String startOrderDate) {
		StartOrderDate = startOrderDate;
	}
	public void setEndOrderDate(String endOrderDate) {
		EndOrderDate = endOrderDate;
	}
	public void setAskInvoiceState(String askInvoiceState) {
		AskInvoiceState = askInvoiceState;
	}
	public void setClearingState(String clearingState) {
		ClearingState = clearingState;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
