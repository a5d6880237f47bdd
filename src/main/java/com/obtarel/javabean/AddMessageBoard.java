/*
 * Holds a message-board post: text, sender IP, module ID, phone, name and sender ID. Its
 * constructor runs after BasicBean's and sets the accessor ID from the current user, so
 * AppApplication.mUser must be set before one is built.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 添加留言
 */
public class AddMessageBoard extends BasicBean implements Serializable {

	private String Intro;//留言内容
	private String IP;//IP
	private String TypeID;//模块ID
	private String Phone;//留言电话
	private String RealName;//用户名
	private String SenderID;//留言者ID
	
	/**
	 * Uses getUserName, where AddOffer, AddStartUpTrace and AddUserCollection use getID, so
	 * ATAccessorID here holds the user's name.
	 */
	public AddMessageBoard(){
		setATAccessorID(AppApplication.mUser.getUserName());
	}

	

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getSenderID() {
		return SenderID;
	}



	public void setSenderID(String senderID) {
		SenderID = senderID;
	}



	/**
	 * Lists only this class's own fields; the inherited AT fields are left out.
	 */
	@Override
	public String toString() {
		return "AddMessageBoard [Intro=" + Intro + ", IP=" + IP + ", TypeID="
				+ TypeID + ", Phone=" + Phone + ", RealName=" + RealName
				+ ", SenderID=" + SenderID + "]";
	}
	
	
	
	

}
