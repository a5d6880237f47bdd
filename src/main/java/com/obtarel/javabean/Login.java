/*
 * Request body with the user name and password as strings; it has setters only.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class Login implements Serializable {
	private String UserName;
	private String PassWord;
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
}
