package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obtarel.ui.ApplyForPartnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An approved company applies to become a partner; the application then shows as pending. */
@RunWith(RobolectricTestRunner.class)
public class AccountPartnerTest extends AccountTestBase {

	/** Logs in a new user whose company the operator has approved and opens the application. */
	private ApplyForPartnerActivity open() throws Exception {
		String phone = newUser();
		post("admin/users/" + phone, "{\"CompanyEnabled\": 30}");
		login(phone, "123456");
		return reopen();
	}

	private static ApplyForPartnerActivity reopen() throws Exception {
		ApplyForPartnerActivity a = Robolectric.buildActivity(ApplyForPartnerActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	@Test
	public void applicationIsSentAndThenPending() throws Exception {
		ApplyForPartnerActivity a = open();
		type(a, R.id.etName, "赵六");
		type(a, R.id.etID, "440606199001011234");
		a.findViewById(R.id.llConfirm).performClick();
		waitFor(a::isFinishing);
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

		ApplyForPartnerActivity again = reopen();
		assertEquals(View.GONE, again.findViewById(R.id.llConfirm).getVisibility());
		assertFalse(again.findViewById(R.id.etName).isEnabled());
		assertEquals("440606199001011234", ((TextView) again.findViewById(R.id.etID)).getText().toString());
	}

	@Test
	public void idNumberMustHaveEighteenCharacters() throws Exception {
		ApplyForPartnerActivity a = open();
		type(a, R.id.etName, "赵六");
		type(a, R.id.etID, "44060619900101");
		a.findViewById(R.id.llConfirm).performClick();
		assertEquals("请输入正确的证件号码!", ShadowToast.getTextOfLatestToast());
		assertTrue(reopen().findViewById(R.id.etID).isEnabled());
	}
}
