/*
 * Logs a user out and tests account audit-state flags. UserLogout uses the Context given to the
 * constructor: it replaces the shared AppApplication.mUser with a new empty UserInfo, then clears
 * the saved user record. Each static check compares a flag with one Data constant.
 */
package com.obtarel.modelhelper;

import android.content.Context;

import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.model.UserInfo;
import com.obtarel.util.SharedPreferencesUserHelper;

public class UserHelper {
	private Context context;

	public UserHelper(Context c) {
		context = c;
	}

	public void UserLogout() {// 注销登录
		AppApplication.mUser = new UserInfo();
		SharedPreferencesUserHelper spuh = new SharedPreferencesUserHelper(
				context);
		spuh.clearUserInfo();
	}

	// 账号审核状态判断
	public static boolean ThroughAudit(int flag) {
		return flag == Data.THROUGHAUDIT;
	}
	public static boolean Auditing(int flag) {
		return flag == Data.AUDITING;
	}
	public static boolean AuditFailure(int flag) {
		return flag == Data.AUDITFAILURE;
	}
	public static boolean Zero(int flag) {
		return flag == Data.ZERO;
	}

}
