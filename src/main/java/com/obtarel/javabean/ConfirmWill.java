/*
 * Confirms the intent to buy through one offer on a purchase request, given by request ID and
 * offer ID, along with BasicBean's device fields.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 报价购买意图确认
 */
public class ConfirmWill extends BasicBean implements Serializable{
	

	private String PNo;//求购ID
	private String OfferID;//报价ID
	
	
	public String getPNo() {
		return PNo;
	}
	public void setPNo(String pNo) {
		PNo = pNo;
	}
	public String getOfferID() {
		return OfferID;
	}
	public void setOfferID(String offerID) {
		OfferID = offerID;
	}

}
