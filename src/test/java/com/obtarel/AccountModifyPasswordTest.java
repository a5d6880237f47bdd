/*
 * Opens the password screen from UserInfoActivity and submits an old and a new password. A correct
 * old password finishes the screen, logs the user out and lets only the new password log in. A
 * wrong one keeps both the screen and the login.
 */
package com.obtarel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obtarel.constants.AppApplication;
import com.obtarel.ui.ModifyPassWordActivity;
import com.obtarel.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the profile signs the user out; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountModifyPasswordTest extends AppTestBase {

	/**
	 * The new password goes into both fields, so these tests never meet a mismatch between them.
	 */
	private static ModifyPassWordActivity change(String old, String now) {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.llResetPWD).performClick();
		ModifyPassWordActivity m = Robolectric.buildActivity(ModifyPassWordActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		type(m, R.id.old_password, old);
		type(m, R.id.new_password1, now);
		type(m, R.id.new_password2, now);
		// The confirm button is found by its text, not by an id.
		tap(m, "确定");
		return m;
	}

	@Test
	public void newPasswordReplacesTheOldOne() throws Exception {
		// A fresh user, so changing its password leaves the seeded account unchanged for other
		// tests.
		String phone = newUser(false)[1];
		login(phone, "123456");
		ModifyPassWordActivity m = change("123456", "abc12345");
		waitFor(m::isFinishing);
		assertFalse(AppApplication.isLogin());
		assertTrue(canLogin(phone, "abc12345"));
		assertFalse(canLogin(phone, "123456"));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		// The seeded account can be used here because the refused change leaves its password as it
		// was.
		login("13800000002", "123456");
		ModifyPassWordActivity m = change("999999", "abc12345");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppApplication.isLogin());
		assertFalse(m.isFinishing());
	}
}
