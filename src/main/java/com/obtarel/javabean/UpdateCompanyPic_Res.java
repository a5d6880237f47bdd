/*
 * Response to a company picture update: adds to ResultBase a Data object with the company name,
 * string fields for the tax registration and business licence pictures, and an int enabled state.
 */
package com.obtarel.javabean;

import com.obtarel.model.ResultBase;

import java.io.Serializable;

public class UpdateCompanyPic_Res extends ResultBase implements Serializable {

	/**
	 * Private and reached only through getData and setData; null until setData is called.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	/**
	 * A non-static inner class, so an instance is created through an enclosing
	 * UpdateCompanyPic_Res, for example res.new Data().
	 */
	public class Data {

		/**
		 * 変量名： CompanyName 企業名
		 */
		private String CompanyName;
		/**
		 * 税務兼務証明書 変量名： TaxRegisterPic
		 */
		private String TaxRegisterPic;
		/**
		 * 営業許可証 変量名： BusinessLicensePic
		 */
		private String BusinessLicensePic;
		/**
		 * 企业启用状态
		 * 
		 */
		private int CompanyEnabled;

		public String getCompanyName() {
			return CompanyName;
		}

		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}

		public String getTaxRegisterPic() {
			return TaxRegisterPic;
		}

		public void setTaxRegisterPic(String taxRegisterPic) {
			TaxRegisterPic = taxRegisterPic;
		}

		public String getBusinessLicensePic() {
			return BusinessLicensePic;
		}

		public void setBusinessLicensePic(String businessLicensePic) {
			BusinessLicensePic = businessLicensePic;
		}

		/**
		 * CompanyEnabled is an int rather than a boolean and defaults to 0; this class gives no
		 * meaning to particular values.
		 */
		public int getCompanyEnabled() {
			return CompanyEnabled;
		}

		public void setCompanyEnabled(int companyEnabled) {
			CompanyEnabled = companyEnabled;
		}

	}

}
