/*
 * Request body for changing a password: the user name, the old password and the new one twice.
 * NewPassword2 is sent as given, and nothing here checks that it matches NewPassword.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ModifyPassword implements Serializable {
	private String UserName;
	private String OldPassword;
	private String NewPassword;
	private String NewPassword2;
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}
	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}
	public void setNewPassword2(String newPassword2) {
		NewPassword2 = newPassword2;
	}
}
