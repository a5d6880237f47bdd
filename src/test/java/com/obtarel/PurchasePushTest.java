/*
 * Each case registers a user with the push service before the event it waits for. It then checks
 * the notification's title and text and the screen its intent opens. The events are a new request
 * reaching a seller who follows its material, an offer reaching the buyer, and a chosen offer
 * reaching the seller. listen logs in before starting the service so that the service runs for
 * that user.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.obtarel.ui.PurchasingDetialActivity;
import com.obtarel.ui.QuoteSuccessDetialActivity;
import com.obtarel.ui.QuotingDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pushes about requests and quotes reach the logged-in user's push service as notifications that open the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePushTest extends PurchaseTestBase {

	private void listen(String[] user) throws Exception {
		login(user[1], "123456");
		startPushService();
	}

	@Test
	public void newRequestReachesSellerFollowingThatMaterial() throws Exception {
		String[] seller = newUser(true), buyer = newUser(true);
		// The seller follows 3系 with material "304,", which matches the 304 that request() posts.
		call("/api/Attention/SaveAttention", "UserID", seller[0], "Series", "3系", "Material", "304,", "Surface", "");
		listen(seller);
		String pNo = request(buyer[0], "推送找货");
		Intent opens = notified("找货信息：304/2B", "要求：推送找货");
		assertEquals(QuotingDetialActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(pNo, opens.getStringExtra("PNo"));
	}

	@Test
	public void offerReachesTheBuyer() throws Exception {
		String[] buyer = newUser(true), seller = newUser(true);
		String pNo = request(buyer[0], "推送报价");
		listen(buyer);
		offer(pNo, seller, "15800");
		// The text reuses the "现货" plus price description that offer() sends.
		Intent opens = notified("报价信息：304/2B", "价格：15800,说明：现货15800");
		assertEquals(PurchasingDetialActivity.class.getName(), opens.getComponent().getClassName());
		PurchasingDetialActivity offers = Robolectric.buildActivity(PurchasingDetialActivity.class, opens).setup().get();
		ListView list = refreshList(offers, R.id.pullToRefresh);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("304/2B", text(offers, R.id.tvMaterialAndSurface));
		assertEquals(seller[1], text(row(list, 0), R.id.tvOfferUserName));
	}

	@Test
	public void chosenOfferReachesTheSeller() throws Exception {
		String[] buyer = newUser(true), seller = newUser(true);
		String pNo = request(buyer[0], "推送成交");
		offer(pNo, seller, "15800");
		// The seller listens only after offering, so the one awaited push is the confirmation.
		listen(seller);
		confirmFirstOffer(buyer[0]);
		// The seller's notice carries the buyer's phone as the contact.
		Intent opens = notified("报价信息：304/2B", "价格：15800,要求：推送成交,联系电话：" + buyer[1]);
		assertEquals(QuoteSuccessDetialActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(pNo, opens.getStringExtra("PNo"));
	}
}
