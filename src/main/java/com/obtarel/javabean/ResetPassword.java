/*
 * Password reset request built through setters on top of BasicBean. The two new passwords are
 * stored as given, with no check here that they match.
 */
package com.obtarel.javabean;

public class ResetPassword extends BasicBean {
	private String UserName;
	private String NewPassword;
	private String NewPassword2;
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}
	public void setNewPassword2(String newPassword2) {
		NewPassword2 = newPassword2;
	}
}
