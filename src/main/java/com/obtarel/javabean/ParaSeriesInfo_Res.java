/*
 * Holds a response made of a success flag, an error code, a message and a list of parameter
 * entries. Each entry in the inner Data class pairs a parameter code and display name with a
 * series, a group code and name, a parent parameter code and an int sort position.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ParaSeriesInfo_Res implements Serializable {

	private String			IsSuccess;
	private String			ErrorCode;
	private String			Message;
	/**
	 * The list is stored and returned as given, without copying or null checks, so it is null
	 * until setData is called.
	 */
	private List<Data>	Data;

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

	public List<Data> getData() {
		return Data;
	}

	public void setData(List<Data> data) {
		Data = data;
	}

	@Override
	public String toString() {
		// The Data list is rendered by List.toString. Data has no toString of its own, so each
		// entry prints as its class name and hash code.
		return "ParaSetting_Res [IsSuccess=" + IsSuccess + ", ErrorCode="
				+ ErrorCode + ", Message=" + Message + ", Data=" + Data + "]";
	}

	public class Data implements Serializable {

		private String	ParaCode;
		private String	ParaDisplayName;
		private String	Series;
		private String	ParaGroupCode;
		private String	ParaGroupName;
		private String	ParentParaCode;
		/**
		 * Sort is an int and reads 0 when unset, so an entry with no sort value and one with an
		 * explicit 0 look the same.
		 */
		private int			Sort;

		public String getParaCode() {
			return ParaCode;
		}

		public void setParaCode(String paraCode) {
			ParaCode = paraCode;
		}

		public String getParaDisplayName() {
			return ParaDisplayName;
		}

		public void setParaDisplayName(String paraDisplayName) {
			ParaDisplayName = paraDisplayName;
		}

		public String getSeries() {
			return Series;
		}

		public void setSeries(String series) {
			Series = series;
		}

		public String getParaGroupCode() {
			return ParaGroupCode;
		}

		public void setParaGroupCode(String paraGroupCode) {
			ParaGroupCode = paraGroupCode;
		}

		public String getParaGroupName() {
			return ParaGroupName;
		}

		public void setParaGroupName(String paraGroupName) {
			ParaGroupName = paraGroupName;
		}

		public String getParentParaCode() {
			return ParentParaCode;
		}

		public void setParentParaCode(String parentParaCode) {
			ParentParaCode = parentParaCode;
		}

		public int getSort() {
			return Sort;
		}

		public void setSort(int sort) {
			Sort = sort;
		}
	}
}
