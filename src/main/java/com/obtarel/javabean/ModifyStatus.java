/*
 * Request body for changing a status: the record ID, the user and company IDs, and the new Status
 * as a string.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ModifyStatus implements Serializable {
	private String ID;
	private String UserID;
	private String CompanyID;
	private String Status;
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
