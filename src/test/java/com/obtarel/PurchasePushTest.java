package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.obtarel.service.MQTTService;
import com.obtarel.ui.PurchasingDetialActivity;
import com.obtarel.ui.QuoteSuccessDetialActivity;
import com.obtarel.ui.QuotingDetialActivity;
import com.obtarel.widget.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushes about requests and quotes reach the logged-in user's push service as notifications that open the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePushTest extends PurchaseTestBase {

	private ServiceController<MQTTService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	private void listen(String[] user) throws Exception {
		login(user[1], "123456");
		service = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
	}

	/** Waits for the notification with this title and text; returns the intent it opens. */
	private static Intent notified(String title, String text) throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] found = new Notification[1];
		waitFor(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
						&& text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
					found[0] = n;
					return true;
				}
			}
			return false;
		});
		Intent[] opens = shadowOf(found[0].contentIntent).getSavedIntents();
		return opens[opens.length - 1];
	}

	@Test
	public void newRequestReachesSellerFollowingThatMaterial() throws Exception {
		String[] seller = company(), buyer = company();
		call("Attention/SaveAttention", "UserID", seller[0], "Series", "3系", "Material", "304,", "Surface", "");
		listen(seller);
		String pNo = request(buyer[0], "推送找货");
		Intent opens = notified("找货信息：304/2B", "要求：推送找货");
		assertEquals(QuotingDetialActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(pNo, opens.getStringExtra("PNo"));
	}

	@Test
	public void offerReachesTheBuyer() throws Exception {
		String[] buyer = company(), seller = company();
		String pNo = request(buyer[0], "推送报价");
		listen(buyer);
		offer(pNo, seller, "15800");
		Intent opens = notified("报价信息：304/2B", "价格：15800,说明：现货15800");
		assertEquals(PurchasingDetialActivity.class.getName(), opens.getComponent().getClassName());
		PurchasingDetialActivity offers = Robolectric.buildActivity(PurchasingDetialActivity.class, opens).setup().get();
		ListView list = ((RefreshLayout) offers.findViewById(R.id.pullToRefresh)).getListView();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("304/2B", text(offers, R.id.tvMaterialAndSurface));
		assertEquals(seller[1], text(row(list, 0), R.id.tvOfferUserName));
	}

	@Test
	public void chosenOfferReachesTheSeller() throws Exception {
		String[] buyer = company(), seller = company();
		String pNo = request(buyer[0], "推送成交");
		offer(pNo, seller, "15800");
		listen(seller);
		confirmFirstOffer(buyer[0]);
		Intent opens = notified("报价信息：304/2B", "价格：15800,要求：推送成交,联系电话：" + buyer[1]);
		assertEquals(QuoteSuccessDetialActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(pNo, opens.getStringExtra("PNo"));
	}
}
