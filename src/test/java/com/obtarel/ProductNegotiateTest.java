/*
 * A buyer's bid travels through the push service to the seller's answer screen, and the seller's
 * agreement adds the product to the buyer's cart at the bid price. A second case checks that
 * submitting without choosing an answer is refused. The first case logs in both accounts and
 * starts a push service for each before bidding. It then logs back in as 13800000001 to answer, so
 * the order of logins decides which account acts at each step.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;

import com.obtarel.model.Negotiation;
import com.obtarel.ui.BuyerNegotiateActivity;
import com.obtarel.ui.SellerNegotiateActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bargaining: the buyer's bid is pushed to the seller, whose agreement fills the buyer's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductNegotiateTest extends OrderTestBase {

	@Test
	public void aBidReachesTheSellerWhoseAgreementPutsTheProductInTheBuyersCart() throws Exception {
		login("13800000001", "123456");
		startPushService();
		login("13800000002", "123456");
		startPushService();
		BuyerNegotiateActivity bid = Robolectric.buildActivity(BuyerNegotiateActivity.class, new Intent()
				.putExtra("isFirst", true).putExtra("ProductCount", "2").putExtra("ShopID", "U100")
				.putExtra("ProductID", "G1").putExtra("Price", "15000").putExtra("ProductName", "冷轧")
				.putExtra("SpecCombin", "1.0*1219*C").putExtra("Material", "304").putExtra("Factory", "太钢"))
				.setup().get();
		// The remainder of nanoTime by 900 makes the bid differ between runs, so a notification
		// left from an earlier run carries a different price. For example, a remainder of 345
		// gives "14345".
		String price = String.valueOf(14000 + System.nanoTime() % 900);
		type(bid, R.id.editPrice, price);
		type(bid, R.id.editTel, "13900000009");
		bid.findViewById(R.id.btnBid).performClick();
		waitFor(() -> !bid.findViewById(R.id.btnBid).isEnabled());
		assertEquals("提交成功！", alertMessage());

		// The bid comes back formatted as a decimal, so "14345" appears as "14345.0" in the text.
		Intent opens = notified("议价消息", "对方出的价格为：" + price + ".0,点击查看详情。");
		assertEquals(SellerNegotiateActivity.class.getName(), opens.getComponent().getClassName());
		login("13800000001", "123456");
		SellerNegotiateActivity answer = Robolectric.buildActivity(SellerNegotiateActivity.class, opens).setup().get();
		assertEquals("13900000009", text(answer, R.id.txtTel));
		((RadioButton) answer.findViewById(R.id.radioAgree)).setChecked(true);
		answer.findViewById(R.id.btnSubmit).performClick();
		// Two matches the ProductCount extra that the bid screen was opened with.
		waitFor(() -> inCart("U101", "G1") == 2);
		JSONArray lines = cartLines("U101");
		// Only the G1 line is checked, and its trade price must equal the bid exactly, with zero
		// tolerance.
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("ProductID").equals("G1")) {
				assertEquals(Double.parseDouble(price), lines.getJSONObject(i).getDouble("PriceTrade"), 0);
			}
		}
		notified("议价消息", "对方同意了你的价格，议价商品已加入购物车！");
	}

	@Test
	public void theSellerMustChooseAnAnswerBeforeSubmitting() {
		Negotiation n = new Negotiation();
		n.setSenderUserName("13800000002");
		n.setPrice(14000);
		SellerNegotiateActivity answer = Robolectric.buildActivity(SellerNegotiateActivity.class,
				new Intent().putExtra("Message", n)).setup().get();
		answer.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择意向！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}
}
