/*
 * Tests an online order's detail screen in two states, each set through newOrder before
 * openDetail. In the draft state, status 0, the remark-confirm entry submits the order and leads
 * to GenerateOrderSuccess. In the status-10 state, the pay-info entry opens AddPayInfoActivity to
 * send the amount paid. Each test checks which entries the status makes visible, drives the flow,
 * then reads the order back to confirm what was stored.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtarel.ui.AddPayInfoActivity;
import com.obtarel.ui.GenerateOrderSuccess;
import com.obtarel.ui.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An online order's detail, as a row of my orders opens it: confirming a draft, the payment proof. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTestBase {

	@Test
	public void aDraftIsConfirmedWithARemarkFromItsDetail() throws Exception {
		login("13800000002", "123456");
		// Two units of G2 in status 0; at 26000 a unit this totals 52,000, formatted with a
		// thousands separator and two decimals.
		String id = newOrder("U101", "G2|2.0", 0);
		OrderDetailActivity detail = openDetail(id);
		assertEquals("￥52,000.00元", text(detail, R.id.tvTotalAmount));
		// A draft shows the remark-confirm entry and hides the pay-info entry; the status-10 test
		// below expects the reverse.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llRemarkConfirm).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llApplyPayInfo).getVisibility());
		type(detail, R.id.edtRemark, "请开专票");
		detail.findViewById(R.id.llRemarkConfirm).performClick();
		// Confirming finishes the detail screen before the success screen's intent is read, so the
		// intent is there once the wait ends.
		waitFor(() -> detail.isFinishing());

		Intent success = shadowOf(detail).getNextStartedActivity();
		assertEquals(GenerateOrderSuccess.class.getName(), success.getComponent().getClassName());
		// The success screen is given the OrderNo, not the ID the detail was opened with.
		assertEquals(order(id).getString("OrderNo"), success.getStringExtra("ID"));
		assertTrue(order(id).getBoolean("HaveSubmit"));
		assertEquals("请开专票", order(id).getString("Remark"));
	}

	@Test
	public void theAmountPaidIsSentWhileTheOrderAwaitsPayment() throws Exception {
		login("13800000002", "123456");
		String id = newOrder("U101", "G2|1.0", 10);
		OrderDetailActivity detail = openDetail(id);
		// In status 10 the confirm entry is INVISIBLE rather than GONE, and the pickup entry is
		// GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.llRemarkConfirm).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llApplyGetGoods).getVisibility());
		detail.findViewById(R.id.llApplyPayInfo).performClick();
		AddPayInfoActivity pay = Robolectric.buildActivity(AddPayInfoActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// With neither an amount nor a proof chosen, confirm only toasts and sends nothing.
		pay.findViewById(R.id.confirm).performClick();
		assertEquals("请填写金额,或选择凭证！", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.etMoney, "26000");
		pay.findViewById(R.id.confirm).performClick();
		waitFor(() -> pay.isFinishing());
		assertEquals("26000", order(id).getJSONObject("PayInfoData").getString("RealPayMoney"));
		// Sending the amount moves the order from status 10 to 15.
		assertEquals(15, order(id).getInt("Status"));
	}
}
