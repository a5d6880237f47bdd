/*
 * Logs in through LoginActivity and checks what a good login leaves behind: the user in
 * AppApplication, the name saved in the UserInfo preferences, and a started MQTTService. It also
 * checks that a wrong password leaves no one logged in. The base class's login returns the
 * activity it used, so its started services can be read.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.obtarel.constants.AppApplication;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Login by name and password: the user, the saved login and the push service; a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void loginKeepsTheUserAndStartsThePushService() throws Exception {
		LoginActivity login = login("13800000001", "123456");
		assertTrue(AppApplication.isLogin());
		assertEquals("13800000001", AppApplication.mUser.getUserName());
		assertEquals("13800000001", RuntimeEnvironment.getApplication()
				.getSharedPreferences("UserInfo", 0).getString("UserName", ""));
		List<String> started = new ArrayList<>();
		// getNextStartedService takes one intent per call and returns null once none remain. The
		// loop therefore collects every started service, whatever order they started in.
		for (Intent i; (i = shadowOf(login).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(MQTTService.class.getName()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txtAccount, "13800000001");
		type(login, R.id.txtLoginPwd, "654321");
		login.findViewById(R.id.btnLogin).performClick();
		// The refusal comes as an alert dialog. Requiring its positive button and its showing
		// state makes the wait end only on a dialog that is actually shown, not one merely built.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// No user is kept, and the login screen stays open.
		assertFalse(AppApplication.isLogin());
		assertFalse(login.isFinishing());
	}
}
