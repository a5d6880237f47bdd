/*
 * Paging request built on Page, with one extra filter, PNo, set only through its setter.
 */
package com.obtarel.javabean;

import com.obtarel.model.Page;

public class ProcuremenDoingByPage extends Page {
	private String PNo;
	public void setPNo(String pNo) {
		PNo = pNo;
	}
}
