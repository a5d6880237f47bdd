/*
 * Holds a paged procurement response: status strings, then a Data with a page count, a record
 * count and a list of PagingData entries. Each entry carries factory, material, edge, surface,
 * PNo, other-demand and expiry text as strings, thickness and width as start and end strings, and
 * an IsIgnore flag. The ranges stay as text here; nothing parses them or checks that a start is
 * below its end.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetHomeProcurement_Res implements Serializable{
	private String IsSuccess;
	private String ErrorCode;
	private String Message;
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
	/**
	 * Stores the Data field. This setter is spelled setDate while the getter is getData, so
	 * callers must use that exact name.
	 */
	public void setDate(Data data) {
		Data = data;
	}
	public class Data implements Serializable{
		private int PageCount;
		private int RecordCount;
		/**
		 * PagingData is a list, so one page can hold many entries; it is null until set, not
		 * empty.
		 */
		private List<PagingData> PagingData;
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


		public class PagingData implements Serializable{

			private String Factory;
			private String Material;
			private String WidthStart;
			private String OtherDemand;
			private String WidthEnd;
			private String PNo;
			/**
			 * Thickness and width bounds are kept as strings, so any numeric use needs parsing by
			 * the caller.
			 */
			private String ThicknessStart;
			private String ThicknessEnd;
			private String ExpDateFormat;
			private String Edge;
			private String Surface;
			private boolean IsIgnore;
			public String getFactory() {
				return Factory;
			}
			public void setFactory(String factory) {
				Factory = factory;
			}
			public String getEdge() {
				return Edge;
			}
			public void setEdge(String edge) {
				Edge = edge;
			}
			public String getThicknessStart() {
				return ThicknessStart;
			}
			public void setThicknessStart(String thicknessStart) {
				ThicknessStart = thicknessStart;
			}
			public String getThicknessEnd() {
				return ThicknessEnd;
			}
			public void setThicknessEnd(String thicknessEnd) {
				ThicknessEnd = thicknessEnd;
			}
			public String getWidthStart() {
				return WidthStart;
			}
			public void setWidthStart(String widthStart) {
				WidthStart = widthStart;
			}
			public String getWidthEnd() {
				return WidthEnd;
			}
			public void setWidthEnd(String widthEnd) {
				WidthEnd = widthEnd;
			}
			public String getPNo() {
				return PNo;
			}

			public void setPNo(String pNo) {
				PNo = pNo;
			}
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
			public String getOtherDemand() {
				return OtherDemand;
			}
			public void setOtherDemand(String otherDemand) {
				OtherDemand = otherDemand;
			}
			public String getExpDateFormat() {
				return ExpDateFormat;
			}
			public void setExpDateFormat(String expDateFormat) {
				ExpDateFormat = expDateFormat;
			}
			/**
			 * Named isIsIgnore by the usual is-prefix rule for boolean getters; IsIgnore reads
			 * false when unset.
			 */
			public boolean isIsIgnore() {
				return IsIgnore;
			}
			public void setIsIgnore(boolean isIgnore) {
				IsIgnore = isIgnore;
			}



		}
	}
}
