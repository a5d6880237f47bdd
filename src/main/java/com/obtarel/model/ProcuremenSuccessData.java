/*
 * Pairs the paging fields inherited from PageBase with one page of Procurement records, held as
 * given.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.List;

public class ProcuremenSuccessData extends PageBase implements Serializable{
	private List<Procurement> PagingData;

	public List<Procurement> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<Procurement> pagingData) {
		PagingData = pagingData;
	}
}
