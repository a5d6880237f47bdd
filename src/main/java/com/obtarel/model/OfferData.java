/*
 * Extends Procurement with the list of offers on it; the list is returned as stored and may be
 * null.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.List;

public class OfferData  extends Procurement implements Serializable {
	private List<OfferList> OfferData;
	

	public List<OfferList> getOfferData() {
		return OfferData;
	}

	public void setOfferData(List<OfferList> offerData) {
		OfferData = offerData;
	}

}
