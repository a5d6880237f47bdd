/*
 * Drives the three password recovery screens against the local backend, each screen built by
 * Robolectric from the intent its predecessor started. The step1 helper reaches the first screen
 * through the login screen's button and fills it with the picture code the backend logged for this
 * device, so every test enters the same way.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtarel.constants.AppApplication;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.RetrievePasswordStep1;
import com.obtarel.ui.RetrievePasswordStep2;
import com.obtarel.ui.RetrievePasswordStep3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password recovery: phone and picture code, SMS code, new password; an unregistered phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountRetrievePasswordTest extends AppTestBase {

	/**
	 * Returns the first screen just after its 下一步 tap; the phone check is answered asynchronously,
	 * so callers wait for its outcome themselves.
	 */
	private RetrievePasswordStep1 step1(String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnRetrievePassword).performClick();
		RetrievePasswordStep1 s1 = Robolectric.buildActivity(RetrievePasswordStep1.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(s1, R.id.phone_et, phone);
		// The picture code is requested under AppApplication.deviceid, not the phone, so the log
		// is searched under that udid.
		type(s1, R.id.etCheckCode, logCode("CAPTCHA udid=" + AppApplication.deviceid));
		tap(s1, "下一步");
		return s1;
	}

	@Test
	public void forgottenPasswordIsResetInThreeSteps() throws Exception {
		String phone = newUser(false)[1];
		RetrievePasswordStep1 s1 = step1(phone);
		Intent next = started(s1);
		assertEquals(phone, next.getStringExtra("Data"));
		RetrievePasswordStep2 s2 = Robolectric.buildActivity(RetrievePasswordStep2.class, next).setup().get();
		// type=11 picks the recovery SMS out of the log, apart from the type=1 code newUser reads
		// at registration.
		type(s2, R.id.CheckCode_et, logCode("SMS " + phone + " type=11"));
		tap(s2, "下一步");
		RetrievePasswordStep3 s3 = Robolectric.buildActivity(RetrievePasswordStep3.class, started(s2)).setup().get();
		type(s3, R.id.code_et, "newpass1");
		type(s3, R.id.chec_code_et, "newpass1");
		tap(s3, "确定");
		// Step 3 finishing shows the new password was accepted; by then the first two screens are
		// expected to be finishing as well.
		waitFor(s3::isFinishing);

		assertTrue(s1.isFinishing() && s2.isFinishing());
		assertTrue(canLogin(phone, "newpass1"));
	}

	@Test
	public void aPhonePastedWithDashesGoesOnAsItsDigits() throws Exception {
		String phone = newUser(false)[1];
		// For a phone 13700001234 this types 137-0000-1234; the next screen must still receive the
		// eleven plain digits.
		RetrievePasswordStep1 s1 = step1(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7));
		assertEquals(phone, started(s1).getStringExtra("Data"));
	}

	@Test
	public void unregisteredPhoneIsRefusedAtTheFirstStep() throws Exception {
		RetrievePasswordStep1 s1 = step1(newPhone());
		// The refusal arrives as a toast once the server answers, so it is awaited before checking
		// that no next screen was started.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(s1).getNextStartedActivity());
	}
}
