/*
 * Wraps a ResultBase response whose Data page holds one FactoryOfferDetial.
 */
package com.obtarel.model;

import java.io.Serializable;

public class FactoryOffer extends ResultBase implements Serializable {
	private Data Data;

	/**
	 * A non-static inner class, so each Data instance is tied to an enclosing FactoryOffer.
	 */
	public class Data extends PageBase {
		private FactoryOfferDetial PagingData;

		public FactoryOfferDetial getPagingData() {
			return PagingData;
		}

		public void setPagingData(FactoryOfferDetial pagingData) {
			PagingData = pagingData;
		}
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
}
