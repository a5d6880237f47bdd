/*
 * Pairs the fields inherited from ResultBase with a Data that extends PageBase and adds one
 * OfferData as PagingData. That PagingData is a single object, not a list.
 */
package com.obtarel.javabean;

import com.obtarel.model.OfferData;
import com.obtarel.model.PageBase;
import com.obtarel.model.ResultBase;

import java.io.Serializable;

public class GetOfferListByPage_Res extends ResultBase implements
		Serializable {

	public class Data extends PageBase {

		private OfferData PagingData;

		public OfferData getPagingData() {
			return PagingData;
		}

		public void setPagingData(OfferData pagingData) {
			PagingData = pagingData;
		}

	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}
