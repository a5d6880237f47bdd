package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtarel.model.Negotiation;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.BuyerNegotiateActivity;
import com.obtarel.ui.SellerNegotiateActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bargaining: the buyer's bid is pushed to the seller, whose agreement fills the buyer's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductNegotiateTest extends OrderTestBase {

	/** The screen a shown notification opens, for one with the given text or opening the given screen with the given price. */
	private static Intent notified(String text, String screen, String price) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
			Intent last = opened[opened.length - 1];
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT)) || last.getComponent() != null
					&& last.getComponent().getClassName().equals(screen) && String.valueOf(((Negotiation)
					last.getSerializableExtra("Message")).getPrice()).equals(price + ".0")) {
				return last;
			}
		}
		return null;
	}

	@Test
	public void aBidReachesTheSellerWhoseAgreementPutsTheProductInTheBuyersCart() throws Exception {
		login("13800000001", "123456");
		ServiceController<MQTTService> seller = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
		login("13800000002", "123456");
		ServiceController<MQTTService> buyer = Robolectric.buildService(MQTTService.class).create().startCommand(0, 2);
		try {
			final BuyerNegotiateActivity bid = Robolectric.buildActivity(BuyerNegotiateActivity.class, new Intent()
					.putExtra("isFirst", true).putExtra("ProductCount", "2").putExtra("ShopID", "U100")
					.putExtra("ProductID", "G1").putExtra("Price", "15000").putExtra("ProductName", "冷轧")
					.putExtra("SpecCombin", "1.0*1219*C").putExtra("Material", "304").putExtra("Factory", "太钢"))
					.setup().get();
			String price = String.valueOf(14000 + System.nanoTime() % 900);
			((EditText) bid.findViewById(R.id.editPrice)).setText(price);
			((EditText) bid.findViewById(R.id.editTel)).setText("13900000009");
			bid.findViewById(R.id.btnBid).performClick();
			waitFor(() -> !bid.findViewById(R.id.btnBid).isEnabled());
			assertEquals("提交成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			waitFor(() -> notified("", SellerNegotiateActivity.class.getName(), price) != null);
			login("13800000001", "123456");
			final SellerNegotiateActivity answer = Robolectric.buildActivity(SellerNegotiateActivity.class,
					notified("", SellerNegotiateActivity.class.getName(), price)).setup().get();
			assertEquals("13900000009", ((TextView) answer.findViewById(R.id.txtTel)).getText().toString());
			((RadioButton) answer.findViewById(R.id.radioAgree)).setChecked(true);
			answer.findViewById(R.id.btnSubmit).performClick();
			waitFor(() -> inCart("U101", "G1") == 2);
			JSONArray lines = api("/api/ShoppingCart/GetProductListByUserId?id=U101", null)
					.getJSONObject("Data").getJSONArray("ShoppingCartProduct");
			for (int i = 0; i < lines.length(); i++) {
				if (lines.getJSONObject(i).getString("ProductID").equals("G1")) {
					assertEquals(Double.parseDouble(price), lines.getJSONObject(i).getDouble("PriceTrade"), 0);
				}
			}
			waitFor(() -> notified("对方同意了你的价格，议价商品已加入购物车！", "", "") != null);
		} finally {
			seller.destroy();
			buyer.destroy();
		}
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
