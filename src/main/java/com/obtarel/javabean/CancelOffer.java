/*
 * Request body naming an offer by ID, with the user ID sent alongside.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class CancelOffer implements Serializable {
	private String ID;
	private String UserID;
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
}
