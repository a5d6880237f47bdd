/*
 * Request body holding the user ID, an ObjectName string, and an int ObjectType that is 0 until
 * set.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ModifyUserInfo implements Serializable {
	private String UserID;
	private String ObjectName;
	private int ObjectType;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setObjectName(String objectName) {
		ObjectName = objectName;
	}
	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}
}
