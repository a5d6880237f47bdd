/*
 * Response of the paged buyer-order query. ResultBase supplies the success flag and the message,
 * and Data holds the total record count and the rows of the current page. The nested classes
 * mirror the nested response layout. Each is Serializable, so the whole tree can be passed on as
 * one object.
 */
package com.obtarel.javabean;

import com.obtarel.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class OrdersByBuyerPage_Res extends ResultBase {
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		/**
		 * The count is kept as text, so callers must parse it before comparing it with the number
		 * of loaded rows.
		 */
		private String RecordCount;
		/**
		 * Null when nothing fills it, so callers should check before iterating.
		 */
		private List<PagingData> PagingData;
		public String getRecordCount() {
			return RecordCount;
		}
		public List<PagingData> getPagingData() {
			return PagingData;
		}
		/**
		 * One order row. Most values, amounts included, are display strings that are not parsed
		 * here.
		 */
		public static class PagingData implements Serializable {
			private String ID;
			private String OrderNo;
			private String CreationTimeFormat;
			private String TotalAmount;
			private String AskInvoiceStateDesc;
			private String DeliveryStateDesc;
			private String ShopID;
			private String ShopName;
			private String RealName;
			private String Phone;
			private String Address;
			private String Remark;
			private String ProductCount;
			private String TotalPrice;
			private String StatusDesc;
			/**
			 * Status is the numeric value and StatusDesc is its text. Both have setters and can be
			 * changed after loading, and nothing here keeps the two consistent.
			 */
			private int Status;
			/**
			 * HaveSubmit can only be read, while AllowComment can only be written through methods
			 * of this class.
			 */
			private boolean HaveSubmit;
			private boolean AllowComment;
			public String getID() {
				return ID;
			}
			public String getOrderNo() {
				return OrderNo;
			}
			public String getCreationTimeFormat() {
				return CreationTimeFormat;
			}
			public String getTotalAmount() {
				return TotalAmount;
			}
			public String getAskInvoiceStateDesc() {
				return AskInvoiceStateDesc;
			}
			public String getDeliveryStateDesc() {
				return DeliveryStateDesc;
			}
			public String getShopID() {
				return ShopID;
			}
			public String getShopName() {
				return ShopName;
			}
			public String getRealName() {
				return RealName;
			}
			public String getPhone() {
				return Phone;
			}
			public String getAddress() {
				return Address;
			}
			public String getRemark() {
				return Remark;
			}
			public String getProductCount() {
				return ProductCount;
			}
			public String getTotalPrice() {
				return TotalPrice;
			}
			public String getStatusDesc() {
				return StatusDesc;
			}
			public void setStatusDesc(String statusDesc) {
				StatusDesc = statusDesc;
			}
			public int getStatus() {
				return Status;
			}
			public void setStatus(int status) {
				Status = status;
			}
			public boolean getHaveSubmit() {
				return HaveSubmit;
			}
			public void setAllowComment(boolean allowComment) {
				AllowComment = allowComment;
			}
		}
	}
}
