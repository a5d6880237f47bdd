/*
 * Logs in a seeded account and taps exit on ManageAccountAcitivy, which finishes and starts
 * LogoutActivity. The test then confirms there and checks the app state: not logged in, an empty
 * saved user name in the UserInfo preferences, and MQTTService stopped.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obtarel.constants.AppApplication;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.LogoutActivity;
import com.obtarel.ui.ManageAccountAcitivy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out from account and security: the user, the saved login and the push service go. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest extends AppTestBase {

	@Test
	public void confirmedLogoutForgetsTheUser() throws Exception {
		login("13800000002", "123456");
		ManageAccountAcitivy manage = Robolectric.buildActivity(ManageAccountAcitivy.class).setup().get();
		manage.findViewById(R.id.BtnExit).performClick();
		assertTrue(manage.isFinishing());
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		logout.findViewById(R.id.btnSubmit).performClick();

		assertTrue(logout.isFinishing());
		assertFalse(AppApplication.isLogin());
		// An empty string rather than the null default shows the key was overwritten with empty
		// text, not removed.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0)
				.getString("UserName", null));
		assertEquals(MQTTService.class.getName(),
				shadowOf(logout).getNextStoppedService().getComponent().getClassName());
	}
}
