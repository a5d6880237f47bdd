/*
 * Fills ApplyForPartnerActivity with a name and an ID number for a fresh user with an approved
 * company. The result is checked by reopening the screen: after a valid application the form is
 * read-only and the confirm row hidden; after a refused one the fields stay editable.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtarel.ui.ApplyForPartnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An approved company applies to become a partner; the application then shows as pending. */
@RunWith(RobolectricTestRunner.class)
public class AccountPartnerTest extends AppTestBase {

	/** A new user whose company the operator has approved fills in the application and sends it. */
	private ApplyForPartnerActivity apply(String idNumber) throws Exception {
		// newUser(true), unlike newUser(false) in the other tests, gives a user whose company
		// counts as approved, which the application requires.
		login(newUser(true)[1], "123456");
		ApplyForPartnerActivity a = openApplication();
		type(a, R.id.etName, "赵六");
		type(a, R.id.etID, idNumber);
		a.findViewById(R.id.llConfirm).performClick();
		return a;
	}

	private static ApplyForPartnerActivity openApplication() throws Exception {
		ApplyForPartnerActivity a = Robolectric.buildActivity(ApplyForPartnerActivity.class).setup().get();
		// settled() runs before the screen is returned, so callers check it after its loading has
		// finished.
		settled();
		return a;
	}

	@Test
	public void applicationIsSentAndThenPending() throws Exception {
		ApplyForPartnerActivity a = apply("440606199001011234");
		waitFor(a::isFinishing);
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

		ApplyForPartnerActivity again = openApplication();
		assertEquals(View.GONE, again.findViewById(R.id.llConfirm).getVisibility());
		assertFalse(again.findViewById(R.id.etName).isEnabled());
		// The number sent comes back on the pending form, in a field that can no longer be edited.
		assertEquals("440606199001011234", text(again, R.id.etID));
	}

	@Test
	public void idNumberMustHaveEighteenCharacters() throws Exception {
		// Fourteen characters instead of eighteen are refused with a toast, and nothing is sent.
		apply("44060619900101");
		assertEquals("请输入正确的证件号码!", ShadowToast.getTextOfLatestToast());
		assertTrue(openApplication().findViewById(R.id.etID).isEnabled());
	}
}
