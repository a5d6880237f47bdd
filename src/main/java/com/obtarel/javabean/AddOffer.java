/*
 * Holds one offer against a purchase request: the request number, the price and its unit, a note,
 * and who made the offer. The constructor stamps the current user's ID as the accessor, so
 * AppApplication.mUser must be non-null when it runs.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 添加报价
 */
public class AddOffer extends BasicBean implements Serializable{

		private String PNo;//求购ID
		/**
		 * Price is kept as a String, so no numeric format or rounding is applied here; Unit is
		 * stored separately.
		 */
		private String Price;//报价
		private String OfferDesc;//报价说明
		private String OfferUserID;//报价人ID
		private String OfferUserName;//报价人用户名
		private String Unit;//价格单位
		
		
		
	public String getPNo() {
			return PNo;
		}
		public void setPNo(String pNo) {
			PNo = pNo;
		}
		public String getPrice() {
			return Price;
		}
		public void setPrice(String price) {
			Price = price;
		}
		public String getOfferDesc() {
			return OfferDesc;
		}
		public void setOfferDesc(String offerDesc) {
			OfferDesc = offerDesc;
		}
		public String getOfferUserID() {
			return OfferUserID;
		}
		public void setOfferUserID(String offerUserID) {
			OfferUserID = offerUserID;
		}
		public String getOfferUserName() {
			return OfferUserName;
		}
		public void setOfferUserName(String offerUserName) {
			OfferUserName = offerUserName;
		}
		public AddOffer(){
			setATAccessorID(AppApplication.mUser.getID());
		}
		public String getUnit() {
			return Unit;
		}
		public void setUnit(String unit) {
			Unit = unit;
		}

		

	
	
}
