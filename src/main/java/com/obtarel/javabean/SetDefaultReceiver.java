/*
 * Request that marks one receiver, given by ID and owning user, as default or not. IsDefault is
 * false until it is set.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class SetDefaultReceiver implements Serializable {
	private String ID;
	private String UserID;
	private boolean IsDefault;
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
}
