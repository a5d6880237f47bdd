/*
 * Registration request holding a user name, a password and a repeated password. Only setters
 * exist, so the values leave the object through its serialized fields.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class Register implements Serializable {
	private String UserName;
	private String PassWord;
	/**
	 * Nothing here compares PassWord2 with PassWord; that check is left to callers.
	 */
	private String PassWord2;
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public void setPassWord2(String passWord2) {
		PassWord2 = passWord2;
	}
}
