package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Me tab: the logged-in user's company, marks and balance, refreshed on return; a visitor's login link. */
@RunWith(RobolectricTestRunner.class)
public class AccountMeTest extends AccountTestBase {

	private static String text(View me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserAndTheOperatorsApprovalOnReturn() throws Exception {
		String phone = newUser();
		login(phone, "123456");
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
		View me = meTab(c.get());
		assertEquals(View.GONE, me.findViewById(R.id.tvLogin).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.ivAuthentication).getVisibility());
		assertEquals("￥0.00", text(me, R.id.tvAccountBalance));

		post("admin/users/" + phone, "{\"CompanyName\": \"乐从钢铁有限公司\", \"CompanyEnabled\": 30, "
				+ "\"MemberMark\": 10, \"_Balance\": 1234567.5}");
		c.pause().resume();
		waitFor(() -> me.findViewById(R.id.ivAuthentication).getVisibility() == View.VISIBLE);
		assertEquals("乐从钢铁有限公司", text(me, R.id.tvTel));
		assertEquals(View.VISIBLE, me.findViewById(R.id.ivPartner).getVisibility());
		assertEquals("￥1,234,567.50", text(me, R.id.tvAccountBalance));
	}

	@Test
	public void visitorIsOfferedTheLogin() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		View me = meTab(home);
		assertEquals(View.GONE, me.findViewById(R.id.llUserInfo).getVisibility());
		me.findViewById(R.id.tvLogin).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
