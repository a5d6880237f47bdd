/*
 * Response that lists, for each ParamTableCode, its total record count and version number. Unlike
 * most responses here, Data is a list rather than a single object.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ParamsDataVersion_Res extends Message_Res {
	private List<Data> Data;
	public List<Data> getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private String ParamTableCode;
		private int TotalRecordCount;
		/**
		 * A plain int; any comparison with a stored version is left to callers.
		 */
		private int VersionCode;
		public String getParamTableCode() {
			return ParamTableCode;
		}
		public int getTotalRecordCount() {
			return TotalRecordCount;
		}
		public int getVersionCode() {
			return VersionCode;
		}
	}
}
