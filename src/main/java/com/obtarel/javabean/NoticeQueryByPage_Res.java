/*
 * Holds a paged notice response: a success flag, error code and message as strings, and a Data
 * that gives page and record counts as strings along with an ArrayList of PagingData rows. Each
 * row carries a title, intro, type name, detail URL, creator, modifier, enabled flag and
 * timestamps. The toString methods nest, so printing the response prints Data, which prints the
 * list and each of its rows.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeQueryByPage_Res implements Serializable {

	private String IsSuccess;
	private String ErrorCode;
	private String Message;
	private Data Data;

	/**
	 * A non-static inner class. PagingData is nested one level deeper and likewise needs an
	 * enclosing Data instance to be created.
	 */
	public class Data implements Serializable {

		public String getPageCount() {
			return PageCount;
		}

		public void setPageCount(String pageCount) {
			PageCount = pageCount;
		}

		public String getRecordCount() {
			return RecordCount;
		}

		public void setRecordCount(String recordCount) {
			RecordCount = recordCount;
		}

		public ArrayList<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(ArrayList<PagingData> pagingData) {
			PagingData = pagingData;
		}

		/**
		 * The counts are stored as strings, so callers must parse them before doing arithmetic,
		 * for example with Integer.parseInt(getPageCount()).
		 */
		private String PageCount;
		private String RecordCount;
		private ArrayList<PagingData> PagingData;

		public class PagingData implements Serializable {
			private String CreatedBy;
			private boolean Enabled;
			private String DetailUrl;
            private String ModifyTime ;
			private String ModifyTimeFormat;
            private String ModifiedBy ;
			private String ID;

			private String Intro;
			private String Title;
			private String TypeName;
			
			private String CreationTime;

			public String getModifyTimeFormat() {
				return ModifyTimeFormat;
			}

			public void setModifyTimeFormat(String modifyTimeFormat) {
				ModifyTimeFormat = modifyTimeFormat;
			}

			public String getTypeName() {
				return TypeName;
			}

			public void setTypeName(String typeName) {
				TypeName = typeName;
			}

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				Title = title;
			}

			public String getCreationTime() {
				return CreationTime;
			}

			public void setCreationTime(String creationTime) {
				CreationTime = creationTime;
			}

			public String getCreatedBy() {
				return CreatedBy;
			}

			public void setCreatedBy(String createdBy) {
				CreatedBy = createdBy;
			}

			/**
			 * Returns ModifyTimeFormat, the same value as getModifyTimeFormat. setModifyTime also
			 * writes ModifyTimeFormat, so the two setters overwrite each other and the ModifyTime
			 * field is left unchanged.
			 */
			public String getModifyTime() {
				return ModifyTimeFormat;
			}

			public void setModifyTime(String modifyTime) {
				ModifyTimeFormat = modifyTime;
			}

			public String getModifiedBy() {
				return ModifiedBy;
			}

			public void setModifiedBy(String modifiedBy) {
				ModifiedBy = modifiedBy;
			}
			
			public String getIntro() {
				return Intro;
			}

			public void setIntro(String intro) {
				Intro = intro;
			}

			public boolean isEnabled() {
				return Enabled;
			}

			public void setEnabled(boolean enabled) {
				Enabled = enabled;
			}

			public String getDetailUrl() {
				return DetailUrl;
			}

			public void setDetailUrl(String detailUrl) {
				DetailUrl = detailUrl;
			}

			@Override
			public String toString() {
				// Prints ModifyTimeFormat under the label ModifyTime and leaves out DetailUrl,
				// TypeName and CreationTime's formatted form.
				return "PagingData [ID=" + ID + ", Title=" + Title
						+ ", CreationTime=" + CreationTime
						+ ", CreatedBy=" + CreatedBy
						+ ", ModifyTime=" + ModifyTimeFormat
						+ ", Intro=" + Intro
						+ ", ModifiedBy=" + ModifiedBy
						+ ", Enabled=" + Enabled
						 + "]";
			}

		}

		@Override
		public String toString() {
			// PagingData is printed through ArrayList.toString, which calls each row's toString,
			// giving for example PagingData=[PagingData [ID=...], ...]; a null list prints as
			// null.
			return "Data [PageCount=" + PageCount + ", RecordCount="
					+ RecordCount + ", PagingData=" + PagingData + "]";
		}

	}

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

	@Override
	public String toString() {
		return "NoticeQueryByPage_Res [IsSuccess=" + IsSuccess
				+ ", ErrorCode=" + ErrorCode + ", Message=" + Message
				+ ", Data=" + Data + "]";
	}

	
}
