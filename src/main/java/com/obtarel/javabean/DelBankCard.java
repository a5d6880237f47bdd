/*
 * Request body naming a bank card by Id, with the user ID sent alongside.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class DelBankCard implements Serializable {
	private String Id;
	private String UserID;
	public void setId(String id) {
		Id = id;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
}
