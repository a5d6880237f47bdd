/*
 * Logs a fresh user into NewMainActivity, opens the Me tab and checks the header. It checks once
 * before and once after the operator changes the user on the server; pausing and resuming the
 * activity makes the tab show the new data.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obtarel.fragment.MeFragment;
import com.obtarel.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Me tab's header: the logged-in user's company, marks and balance, refreshed on return. */
@RunWith(RobolectricTestRunner.class)
public class AccountMeTest extends AppTestBase {

	@Test
	public void showsTheUserAndTheOperatorsApprovalOnReturn() throws Exception {
		String phone = newUser(false)[1];
		login(phone, "123456");
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
		c.get().findViewById(R.id.llMe).performClick();
		View me = fragmentView(c.get(), MeFragment.class);
		assertEquals(View.GONE, me.findViewById(R.id.tvLogin).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.ivAuthentication).getVisibility());
		// A new user starts with no company marks and a zero balance shown with two decimals.
		assertEquals("￥0.00", text(me, R.id.tvAccountBalance));

		call("/admin/users/" + phone, "CompanyName", "乐从钢铁有限公司", "CompanyEnabled", 30, "MemberMark", 10,
				"_Balance", 1234567.5);
		// The operator's changes are expected only after this resume, so the test waits for the
		// authentication mark to appear.
		c.pause().resume();
		waitFor(() -> me.findViewById(R.id.ivAuthentication).getVisibility() == View.VISIBLE);
		assertEquals("乐从钢铁有限公司", text(me, R.id.tvTel));
		// With MemberMark 10 the partner mark shows, next to the authentication mark awaited
		// above.
		assertEquals(View.VISIBLE, me.findViewById(R.id.ivPartner).getVisibility());
		// 1234567.5 is shown grouped by thousands with two decimals: 1,234,567.50.
		assertEquals("￥1,234,567.50", text(me, R.id.tvAccountBalance));
	}
}
