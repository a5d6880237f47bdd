/*
 * Full view of one order in a single response: the header fields, the line items, the state
 * history, and blocks for payment, delivery address, delivery request, invoice and working
 * request. It stands apart from Message_Res, with its own public boolean IsSuccess and no getter
 * for it.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail_Res implements Serializable {
	/**
	 * A public field read directly, since there is no isIsSuccess here; it is a boolean, unlike
	 * the string in Message_Res.
	 */
	public boolean IsSuccess;
	private String Message;
	private Data Data;
	public String getMessage() {
		return Message;
	}
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private String ID;
		private String OrderNo;
		private String OrderTypeName;
		private String StatusDesc;
		private String CreationTimeFormat;
		private String Remark;
		private String CloseReason;
		/**
		 * Amounts are strings, so they are shown as received and never summed here.
		 */
		private String TotalAmount;
		private String OldTotalAmount;
		private String Taxes;
		private String Subsidy;
		private String DistributionType;
		private int Status;
		private int MemberMark;
		private int AskInvoiceState;
		private int DeliveryState;
		private int ClearingState;
		private boolean HaveSubmit;
		/**
		 * Uses the top-level OrderDetailList by its full name, because inside Data the simple name
		 * would mean the nested class of the same name below.
		 */
		private List<com.obtarel.javabean.OrderDetailList> OrderDetailList;
		private List<OrderStateTraceData> OrderStateTraceData;
		private PayInfoData PayInfoData;
		private DistributionData DistributionData;
		private ApplyDelivery ApplyDeliveryData;
		/**
		 * The same AskForInvoice and AddApplyWorking types used as request bodies come back here,
		 * so their getters serve for reading.
		 */
		private AskForInvoice AskForInvoiceData;
		private AddApplyWorking ApplyWorkingData;
		public String getID() {
			return ID;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public String getOrderTypeName() {
			return OrderTypeName;
		}
		public String getStatusDesc() {
			return StatusDesc;
		}
		public String getCreationTimeFormat() {
			return CreationTimeFormat;
		}
		public String getRemark() {
			return Remark;
		}
		public String getCloseReason() {
			return CloseReason;
		}
		public String getTotalAmount() {
			return TotalAmount;
		}
		public String getOldTotalAmount() {
			return OldTotalAmount;
		}
		public String getTaxes() {
			return Taxes;
		}
		public String getSubsidy() {
			return Subsidy;
		}
		public String getDistributionType() {
			return DistributionType;
		}
		public int getStatus() {
			return Status;
		}
		public int getMemberMark() {
			return MemberMark;
		}
		public int getAskInvoiceState() {
			return AskInvoiceState;
		}
		public int getDeliveryState() {
			return DeliveryState;
		}
		public int getClearingState() {
			return ClearingState;
		}
		public boolean getHaveSubmit() {
			return HaveSubmit;
		}
		/**
		 * Returns rows of the top-level OrderDetailList, so code reading them works with that
		 * type, not Data.OrderDetailList.
		 */
		public List<com.obtarel.javabean.OrderDetailList> getOrderDetailList() {
			return OrderDetailList;
		}
		/**
		 * State history entries, each a formatted time and a description, in the order received.
		 */
		public List<OrderStateTraceData> getOrderStateTraceData() {
			return OrderStateTraceData;
		}
		public PayInfoData getPayInfoData() {
			return PayInfoData;
		}
		public DistributionData getDistributionData() {
			return DistributionData;
		}
		public ApplyDelivery getApplyDeliveryData() {
			return ApplyDeliveryData;
		}
		public AskForInvoice getAskForInvoiceData() {
			return AskForInvoiceData;
		}
		public AddApplyWorking getApplyWorkingData() {
			return ApplyWorkingData;
		}
		public static class OrderStateTraceData implements Serializable {
			private String OperTimeFormat;
			private String Description;
			public String getOperTimeFormat() {
				return OperTimeFormat;
			}
			public String getDescription() {
				return Description;
			}
		}
		/**
		 * RealPayMoney is a string like the other amounts, with Voucher kept beside it, also as a
		 * string.
		 */
		public static class PayInfoData implements Serializable {
			private String RealPayMoney;
			private String Voucher;
			public String getRealPayMoney() {
				return RealPayMoney;
			}
			public String getVoucher() {
				return Voucher;
			}
		}
		/**
		 * The delivery receiver's name, phone and address, held together as one block.
		 */
		public static class DistributionData implements Serializable {
			private String RealName;
			private String Phone;
			private String Address;
			public String getRealName() {
				return RealName;
			}
			public String getPhone() {
				return Phone;
			}
			public String getAddress() {
				return Address;
			}
		}
		/**
		 * Shares its name with the top-level OrderDetailList; the field in Data uses the top-level
		 * one by its full name.
		 */
		public static class OrderDetailList implements Serializable {
			private String ProductName;
			private String Material;
			private String SpecCombin;
			private String UnitPrice;
			private String ShopName;
			private String Breed;
			/**
			 * Weight, Unit and Count are strings, so quantities are shown as received.
			 */
			private String Weight;
			private String Unit;
			private String Count;
			public String getProductName() {
				return ProductName;
			}
			public String getMaterial() {
				return Material;
			}
			public String getSpecCombin() {
				return SpecCombin;
			}
			public String getUnitPrice() {
				return UnitPrice;
			}
			public String getShopName() {
				return ShopName;
			}
			public String getBreed() {
				return Breed;
			}
			public String getWeight() {
				return Weight;
			}
			public String getUnit() {
				return Unit;
			}
			public String getCount() {
				return Count;
			}
		}
	}
}
