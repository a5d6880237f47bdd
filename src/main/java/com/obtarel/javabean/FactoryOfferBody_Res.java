/*
 * Holds a paged response in three nested levels. The outer object carries status strings and one
 * Data. Data carries page and record counts plus one PagingData. PagingData carries a header
 * remark, a maximum creation time and a list of BodyData rows, each with four string fields.
 * Nothing is computed here: each getter returns what its setter last stored, or the Java default
 * when the field was never set.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class FactoryOfferBody_Res {

	/**
	 * These three status fields are public and also have getters and setters, so both access paths
	 * read and write the same value; each starts as null.
	 */
	public String IsSuccess;
	public String ErrorCode;
	public String Message;
	/**
	 * The field and its nested type share the name Data. Java tells them apart by context: Data in
	 * a declaration means the class, and in an expression it means the field.
	 */
	private Data Data;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	/**
	 * Data and the classes nested in it are inner, not static. Each instance is therefore tied to
	 * an enclosing instance, and code outside must create one as outer.new Data().
	 */
	public class Data implements Serializable {

		/**
		 * Both counts are primitives and read 0 when never set, so a zero count looks the same as
		 * a missing one.
		 */
		private int PageCount;
		private int RecordCount;
		private PagingData PagingData;

		public int getPageCount() {
			return PageCount;
		}

		public void setPageCount(int pageCount) {
			PageCount = pageCount;
		}

		public int getRecordCount() {
			return RecordCount;
		}

		public void setRecordCount(int recordCount) {
			RecordCount = recordCount;
		}

		public PagingData getPagingData() {
			return PagingData;
		}

		public void setPagingData(PagingData pagingData) {
			PagingData = pagingData;
		}

		public class PagingData implements Serializable {
			private List<BodyData> BodyData;
			private String HeadRemark;
			private String MaxCreationTime;

			public String getHeadRemark() {
				return HeadRemark;
			}

			public void setHeadRemark(String headRemark) {
				HeadRemark = headRemark;
			}

			public String getMaxCreationTime() {
				return MaxCreationTime;
			}

			public void setMaxCreationTime(String maxCreationTime) {
				MaxCreationTime = maxCreationTime;
			}

			public List<BodyData> getBodyData() {
				return BodyData;
			}

			public void setBodyData(List<BodyData> bodyData) {
				BodyData = bodyData;
			}

			public class BodyData implements Serializable {
				private String SteelGrade;
				private String GuidePrice;
				private String UpsDown;
				private String Factory;

				public String getSteelGrade() {
					return SteelGrade;
				}

				public void setSteelGrade(String steelGrade) {
					SteelGrade = steelGrade;
				}

				public String getGuidePrice() {
					return GuidePrice;
				}

				public void setGuidePrice(String guidePrice) {
					GuidePrice = guidePrice;
				}

				public String getUpsDown() {
					return UpsDown;
				}

				public void setUpsDown(String upsDown) {
					UpsDown = upsDown;
				}

				public String getFactory() {
					return Factory;
				}

				public void setFactory(String factory) {
					Factory = factory;
				}

			}
		}

	}
}
