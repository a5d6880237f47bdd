/*
 * Pairs one Procurement with its list of OfferList entries; both are stored and returned as given,
 * and either is null until set.
 */
package com.obtarel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 供应列表中需求详情
 * 
 */
public class  PurchasingList implements Serializable{
	private Procurement Procurement;
	public Procurement getProcurement() {
		return Procurement;
	}
	public void setProcurement(Procurement procurement) {
		Procurement = procurement;
	}
	private List<OfferList> OfferList; 
	public List<OfferList> getOfferList() {
		return OfferList;
	}
	public void setOfferList(List<OfferList> offerList) {
		OfferList = offerList;
	}
}
