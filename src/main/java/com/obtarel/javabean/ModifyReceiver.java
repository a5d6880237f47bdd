/*
 * Request body for saving a receiver's name, phone and address with a default flag.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ModifyReceiver implements Serializable {
	/**
	 * Holds both an ID and a ReceiverID, each set on its own.
	 */
	private String ID;
	private String UserID;
	private String ReceiverID;
	private String Name;
	private String Phone;
	private String Address;
	/**
	 * False until setIsDefault is called.
	 */
	private boolean IsDefault;
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setReceiverID(String receiverID) {
		ReceiverID = receiverID;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
}
