/*
 * Walks RegisteActivity, opened from the login screen. Entering the phone and the picture code
 * requests an SMS code. The SMS code moves the screen to the second step, with the password and
 * the agreement row. Finishing starts CompanyAuditingActivity marked as coming from registration.
 * logCode reads the codes back from what the test server recorded for the device or the phone.
 * Other tests cover a wrong SMS code and the agreement link.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obtarel.constants.AppApplication;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.RegisteActivity;
import com.obtarel.ui.WebViewActivity;
import com.obtarel.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration by phone: picture code, SMS code, password; the terms page; a wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest extends AppTestBase {

	private RegisteActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnGoregister).performClick();
		return Robolectric.buildActivity(RegisteActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Fills the phone and the picture code and asks for the SMS code. */
	private RegisteActivity askSmsCode(String phone) throws Exception {
		RegisteActivity reg = open();
		type(reg, R.id.etTel, phone);
		// The picture code is looked up by the device id the app sends, so it matches the code the
		// screen asked for.
		type(reg, R.id.etCheckCode2, logCode("CAPTCHA udid=" + AppApplication.deviceid));
		reg.findViewById(R.id.tvGetCheckCode).performClick();
		return reg;
	}

	@Test
	public void newPhoneRegistersAndGoesOnToCompanyCertification() throws Exception {
		String phone = newPhone();
		RegisteActivity reg = askSmsCode(phone);
		// The SMS code is read from the record for this phone marked type=1.
		type(reg, R.id.etCheckCode, logCode("SMS " + phone + " type=1"));
		reg.findViewById(R.id.btnFristStept).performClick();
		waitFor(() -> reg.findViewById(R.id.llSecondStept).getVisibility() == View.VISIBLE);
		type(reg, R.id.txtPwd, "654321");
		type(reg, R.id.txtPwdAgain, "654321");
		// The agreement row is tapped before the second step is submitted.
		reg.findViewById(R.id.llCheck).performClick();
		reg.findViewById(R.id.btnSecondStept).performClick();
		waitFor(reg::isFinishing);

		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(CompanyAuditingActivity.class.getName(), next.getComponent().getClassName());
		// The extra marks the audit screen as reached from registration. Its skip button then
		// closes it, as checked below.
		assertTrue(next.getBooleanExtra("ISFROMREGIST", false));
		assertEquals(phone, AppApplication.mUser.getUserName());
		// The new password must also work for a separate login, not only for the session
		// registration set up.
		assertTrue(canLogin(phone, "654321"));
		CompanyAuditingActivity audit = Robolectric.buildActivity(CompanyAuditingActivity.class, next).setup().get();
		audit.findViewById(R.id.tVSkip).performClick();
		assertTrue(audit.isFinishing());
	}

	@Test
	public void wrongSmsCodeKeepsTheFirstStep() throws Exception {
		RegisteActivity reg = askSmsCode(newPhone());
		type(reg, R.id.etCheckCode, "000000x");
		reg.findViewById(R.id.btnFristStept).performClick();
		// A wrong code is reported in an alert dialog, not a toast, and the first step stays
		// shown.
		waitFor(() -> "手机验证码错误".equals(alertMessage()));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.llFirstStept).getVisibility());
	}

	@Test
	public void termsLinkOpensTheMemberAgreement() throws Exception {
		RegisteActivity reg = open();
		reg.findViewById(R.id.tvXieYi).performClick();
		Intent next = shadowOf(reg).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		// The link must load the server's member agreement URL with client=android. Fetching that
		// same URL directly must return the agreement heading.
		assertEquals(SERVER + "/common/commpage/memberagreement?client=android",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("会员协议", text(page, R.id.title));
		assertTrue(HttpUtil.doGet(SERVER + "/common/commpage/memberagreement?client=android").contains("<h1>会员协议</h1>"));
	}
}
