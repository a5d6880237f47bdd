/*
 * Tests where each row of the 我的 tab leads. A logged-in certified user is sent to each row's own
 * screen. A visitor is sent to login. A company without certification is sent to certification. me
 * builds the main screen on that tab and stores it in home, and open reads the next started
 * activity from home, so me must run before open.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtarel.fragment.MeFragment;
import com.obtarel.ui.AboutActivity;
import com.obtarel.ui.ApplyForPartnerActivity;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.CompanyInfoActivity;
import com.obtarel.ui.FeedbackActivity;
import com.obtarel.ui.HonorActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.LogoutActivity;
import com.obtarel.ui.MessageHandelActivity;
import com.obtarel.ui.MyAccountBillActivity;
import com.obtarel.ui.MyConcernActivuty;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.QualificationActivity;
import com.obtarel.ui.SettingActivity;
import com.obtarel.ui.ShareActivity;
import com.obtarel.ui.ShippingAddressActivity;
import com.obtarel.ui.WithDrawActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab's menu rows and the screens they open; where a visitor and a company not yet certified are sent. */
@RunWith(RobolectricTestRunner.class)
public class SettingMeTest extends AppTestBase {

	private NewMainActivity home;

	private View me() {
		// The position extra 3 opens the fourth tab, 我的. Rebuilding here also makes the tab show
		// whoever is logged in now.
		home = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("position", 3)).setup().get();
		return fragmentView(home, MeFragment.class);
	}

	private Intent open(View me, int id) {
		me.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the intent
		// from its own click.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		login(newUser(true)[1], "123456");
		View me = me();
		// rows and opens are parallel arrays: rows[i] must open opens[i]. A new row needs its
		// class added at the same index.
		int[] rows = { R.id.llOrder, R.id.llFollow, R.id.llShare, R.id.llCompanyInfo, R.id.llPartner, R.id.llHonor,
				R.id.llSetting, R.id.llFeeBack, R.id.llAbout, R.id.llTurnOff, R.id.llAddress, R.id.llRight,
				R.id.btnWithdrawCash };
		Class<?>[] opens = { OrderFregmentActivity.class, MyConcernActivuty.class, ShareActivity.class,
				CompanyInfoActivity.class, ApplyForPartnerActivity.class, HonorActivity.class, SettingActivity.class,
				FeedbackActivity.class, AboutActivity.class, LogoutActivity.class, ShippingAddressActivity.class,
				MessageHandelActivity.class, WithDrawActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(opens[i].getName(), open(me, rows[i]).getComponent().getClassName());
		}
		Intent bill = open(me, R.id.btnDetial);
		assertEquals(MyAccountBillActivity.class.getName(), bill.getComponent().getClassName());
		// The PAGE extra is turned into JSON with Gson so its OpType of "2" can be checked without
		// naming its class.
		assertTrue(new Gson().toJson(bill.getSerializableExtra("PAGE")).contains("\"OpType\":\"2\""));
		assertTrue(open(me, R.id.btnFinancial).getBooleanExtra("ISNEEDTYPE", false));
	}

	@Test
	public void visitorIsSentToLoginAndAnUncertifiedCompanyToCertification() throws Exception {
		// No login has happened, so the tab shows a visitor with the user info hidden.
		View me = me();
		assertEquals(View.GONE, me.findViewById(R.id.llUserInfo).getVisibility());
		assertEquals(LoginActivity.class.getName(), open(me, R.id.tvLogin).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), open(me, R.id.llOrder).getComponent().getClassName());

		// The false user is, by the asserts that follow, a company whose certification is not
		// done.
		login(newUser(false)[1], "123456");
		me = me();
		// An uncertified company opening orders is sent to CompanyAuditingActivity with a toast
		// asking for the two certificates.
		assertEquals(CompanyAuditingActivity.class.getName(), open(me, R.id.llOrder).getComponent().getClassName());
		assertEquals("请先提交两证进行认证!", ShadowToast.getTextOfLatestToast());
		// For the same user the partner row leads to QualificationActivity instead of
		// ApplyForPartnerActivity.
		assertEquals(QualificationActivity.class.getName(), open(me, R.id.llPartner).getComponent().getClassName());
	}
}
