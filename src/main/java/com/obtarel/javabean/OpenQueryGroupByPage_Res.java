/*
 * Holds the result of a paged query: a success flag, an error code, a message, and a Data object
 * with the page count, the record count and the rows of the current page. Each row in PagingData
 * carries material, surface, thickness, width and standard, plus a resource quantity and a total
 * weight. The nested classes are inner (non-static) classes. A Data can only be created through an
 * instance of this response, and a PagingData only through a Data.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class OpenQueryGroupByPage_Res extends BasicBean implements Serializable {

	/**
	 * The three status fields are public and also have getters and setters. Both routes read and
	 * write the same values, and each is null until it is set.
	 */
	public String	IsSuccess;
	public String	ErrorCode;
	public String	Message;

	private Data	Data;

	// 定义data对象
	public class Data implements Serializable {
		/**
		 * PageCount and RecordCount are ints, so they read 0 when never set. That reading cannot
		 * be told apart from a real result of zero pages or records.
		 */
		private int						PageCount;
		private int						RecordCount;
		/**
		 * Stays null until setPagingData is called. The getter returns this stored list itself, so
		 * a caller that changes it changes this object.
		 */
		private List<PagingData>	PagingData;

		// 定义List<PagingData>对象
		public class PagingData implements Serializable {

			/**
			 * Every row value is a String, including sizes, quantity and weight. Any arithmetic or
			 * numeric sorting on them needs parsing first.
			 */
			private String	Material;		// 材质
			private String	Surface;		// 表面处理
			private String	GThickness;	// 厚度
			private String	GWidth;		// 宽度
			private String	Standard;	// 标准
			private String	ResourceQty;// 资源库数量
			private String	TotalWeight;// 总重量

			public String getMaterial() {
				return Material;
			}

			public void setMaterial(String material) {
				Material = material;
			}

			public String getSurface() {
				return Surface;
			}

			public void setSurface(String surface) {
				Surface = surface;
			}

			public String getGThickness() {
				return GThickness;
			}

			public void setGThickness(String gThickness) {
				GThickness = gThickness;
			}

			public String getGWidth() {
				return GWidth;
			}

			public void setGWidth(String gWidth) {
				GWidth = gWidth;
			}

			public String getStandard() {
				return Standard;
			}

			public void setStandard(String standard) {
				Standard = standard;
			}

			public String getResourceQty() {
				return ResourceQty;
			}

			public void setResourceQty(String resourceQty) {
				ResourceQty = resourceQty;
			}

			public String getTotalWeight() {
				return TotalWeight;
			}

			public void setTotalWeight(String totalWeight) {
				TotalWeight = totalWeight;
			}
		}
		// 结束 List<PagingData>定义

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

		public List<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(List<PagingData> pagingData) {
			PagingData = pagingData;
		}
	}
	// 结束Data定义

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

}
