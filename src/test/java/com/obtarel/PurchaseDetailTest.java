/*
 * Each case builds fresh accounts and a request with two offers through the backend, then drives
 * the buyer's screens. The cases cover opening all offers from the 找货中 tab and buying one, buying
 * an offer the seller has withdrawn, and rating the seller after a deal. buyerLists fills the
 * buyer, first and second fields that the cases read later, and offers builds on it to reach the
 * detail screen with both offers loaded.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.fragment.PurchaseSuccessFragment;
import com.obtarel.fragment.PurchasingFragment;
import com.obtarel.ui.PurchaseListAvtivity;
import com.obtarel.ui.PurchaseSuccessDetialActivity;
import com.obtarel.ui.PurchasingDetialActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buyer's request with all its offers (查看更多报价), choosing one, and rating the chosen seller. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDetailTest extends PurchaseTestBase {

	/**
	 * Each holds a {ID, phone} pair from newUser and is replaced on every buyerLists call.
	 */
	private String[] buyer, first, second;

	/** A new buyer's request with offers from two new sellers (the newer one chosen for tab 1); the buyer opens that tab. */
	private PurchaseListAvtivity buyerLists(String demand, int tab) throws Exception {
		buyer = newUser(true);
		first = newUser(true);
		second = newUser(true);
		String pNo = request(buyer[0], demand);
		offer(pNo, first, "15000");
		offer(pNo, second, "15500");
		if (tab == 1) {
			confirmFirstOffer(buyer[0]);
		}
		// The buyer logs in only after both offers exist, so the lists load with both of them.
		PurchaseListAvtivity lists = lists(buyer, 0);
		lists.findViewById(tab == 0 ? R.id.tvBuyerfrist : R.id.tvBuyersecondt).performClick();
		return lists;
	}

	private PurchasingDetialActivity offers(String demand) throws Exception {
		PurchaseListAvtivity lists = buyerLists(demand, 0);
		ListView list = list(lists, PurchasingFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// llMore on the single request row opens the screen that lists every offer.
		row(list, 0).findViewById(R.id.llMore).performClick();
		PurchasingDetialActivity detail = Robolectric.buildActivity(PurchasingDetialActivity.class, started(lists)).setup().get();
		waitFor(() -> offerList(detail).getAdapter().getCount() == 2);
		return detail;
	}

	private static ListView offerList(PurchasingDetialActivity detail) {
		return refreshList(detail, R.id.pullToRefresh);
	}

	@Test
	public void choosingAnOfferAmongAllOpensTheDeal() throws Exception {
		PurchasingDetialActivity detail = offers("多家报价");
		assertEquals("已报价2家", text(detail, R.id.tvOfferCount));
		// Offers are listed newest first, so row 1 is the first seller's 15000 offer.
		View older = row(offerList(detail), 1);
		assertEquals(first[1], text(older, R.id.tvOfferUserName));
		older.findViewById(R.id.btnBuy).performClick();
		confirm();
		Intent next = started(detail);
		// Choosing an offer closes the offers screen and starts the deal screen.
		assertTrue(detail.isFinishing());
		PurchaseSuccessDetialActivity deal = Robolectric.buildActivity(PurchaseSuccessDetialActivity.class, next).setup().get();
		waitFor(() -> "15000元/吨".equals(text(deal, R.id.tvPrice)));
		assertEquals(first[1], text(deal, R.id.tvUserName));
	}

	@Test
	public void withdrawnOfferCannotBeChosen() throws Exception {
		PurchasingDetialActivity detail = offers("撤回后购买");
		View newer = row(offerList(detail), 0);
		// The fresh second seller has offered only on this request, so the first grabbed entry
		// carries that offer's OfferID.
		JSONObject quoted = call("/api/Procurement/GrabingBySellerPage", "UserID", second[0]).getJSONObject("Data");
		call("/api/Offer/CancelOffer", "ID", quoted.getJSONArray("PagingData").getJSONObject(0).getString("OfferID"), "UserID", second[0]);
		// The row was drawn before the withdrawal, so its button still offers the stale choice.
		newer.findViewById(R.id.btnBuy).performClick();
		confirm();
		waitFor(() -> "报价已撤销".equals(alertMessage()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void buyerRatesTheChosenSellerOnce() throws Exception {
		PurchaseListAvtivity lists = buyerLists("评价卖家", 1);
		ListView list = list(lists, PurchaseSuccessFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.llItem).performClick();
		Intent opened = started(lists);
		PurchaseSuccessDetialActivity deal = Robolectric.buildActivity(PurchaseSuccessDetialActivity.class, opened).setup().get();
		waitFor(() -> deal.findViewById(R.id.btnComment).getVisibility() == View.VISIBLE);
		assertEquals(second[0], rate(deal, R.id.star4, "货好").getStringExtra("CommentedID"));
		// The deal screen is rebuilt from the same intent so that it reloads the stored rating.
		// The star4 choice now shows as an average of 4.0, and the 评价 button is hidden, which
		// allows only one rating.
		PurchaseSuccessDetialActivity again = Robolectric.buildActivity(PurchaseSuccessDetialActivity.class, opened).setup().get();
		waitFor(() -> "4.0".equals(text(again, R.id.tvSellerAvgStar)));
		assertEquals(View.GONE, again.findViewById(R.id.btnComment).getVisibility());
	}
}
