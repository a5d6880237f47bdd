/*
 * Holds an app-version response: status strings and a Data object with a version name, current and
 * history descriptions, an update URL, a must-update flag and an integer version code. The only
 * method that combines fields is toString.
 */
package com.obtarel.javabean;

/**
 * 获取最後APP版本响应
 * 
 *
 */
public class GetAppVersion_Res {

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

	public void setData(Data Data) {
		this.Data = Data;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as null. Data has no
		// toString of its own, so it prints as its class name and hash code.
		return "GetAppVersion_Res [IsSuccess=" + IsSuccess + ", ErrorCode=" + ErrorCode + ", Message=" + Message
				+ ", Data=" + Data + "]";
		
		
	}

	/**
	 * Inner, non-static and not Serializable, so a new instance needs an enclosing
	 * GetAppVersion_Res.
	 */
	public class Data {

		private String VersionName;
		private String CurrVersionDescription;
		private String VersionHistoryDescription;
		private String UpdateUrl;
		private boolean MustUpdate;//确认是否必须更新
		private int VersionCode;//版本号

		
		public String getVersionName() {
			return VersionName;
		}

		public void setVersionName(String versionName) {
			VersionName = versionName;
		}

		public String getCurrVersionDescription() {
			return CurrVersionDescription;
		}

		public void setCurrVersionDescription(String currVersionDescription) {
			CurrVersionDescription = currVersionDescription;
		}

		public String getVersionHistoryDescription() {
			return VersionHistoryDescription;
		}

		public void setVersionHistoryDescription(String versionHistoryDescription) {
			VersionHistoryDescription = versionHistoryDescription;
		}

		public String getUpdateUrl() {
			return UpdateUrl;
		}

		public void setUpdateUrl(String updateUrl) {
			UpdateUrl = updateUrl;
		}

		/**
		 * When unset, MustUpdate reads false and VersionCode reads 0.
		 */
		public boolean isMustUpdate() {
			return MustUpdate;
		}

		public void setMustUpdate(boolean mustUpdate) {
			MustUpdate = mustUpdate;
		}

		public int getVersionCode() {
			return VersionCode;
		}

		public void setVersionCode(int versionCode) {
			VersionCode = versionCode;
		}

	}
}
