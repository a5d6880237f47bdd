/*
 * Asks to save an item to a user's favourites, by user ID, item ID and item type. Its constructor
 * sets the accessor ID from AppApplication.mUser.getID(), which fails with a NullPointerException
 * if no user is loaded.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 添加收藏商品
 */
public class AddUserCollection extends BasicBean implements Serializable{

	private String UserID;
	private String ObjectID;
	/**
	 * An int that stays 0 until set; what each value means is not defined here.
	 */
	private int ObjectType;
	
	public AddUserCollection(){
		setATAccessorID(AppApplication.mUser.getID());
	}
	
	

	



	public String getObjectID() {
		return ObjectID;
	}






	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}






	public String getUserID() {
		return UserID;
	}






	public void setUserID(String userID) {
		UserID = userID;
	}






	public int getObjectType() {
		return ObjectType;
	}






	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}






	@Override
	public String toString() {
		return "AddUserCollection [ObjectID=" + ObjectID + ", UserID="
				+ UserID + ", ObjectType=" + ObjectType + "]";
	}
	

}
