/*
 * Response whose data is the logged-in user's UserInfo.
 */
package com.obtarel.javabean;

import com.obtarel.model.UserInfo;

public class Login_Res extends Message_Res {
	private UserInfo Data;
	public UserInfo getData() {
		return Data;
	}
}
