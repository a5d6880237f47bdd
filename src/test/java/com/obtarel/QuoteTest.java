/*
 * Robolectric tests drive the seller's side of a purchase request against the server through the
 * helpers of PurchaseTestBase. Each test first calls sellerLists, which makes a fresh buyer and
 * seller, posts the request, and optionally offers on it and has the buyer accept. Only
 * sellerLists sets the shared fields, which the assertions then read. Rows are only used after
 * newest has seen this test's own demand in the list. The request detail is built from the intent
 * the lists screen started, because Robolectric records started activities instead of opening
 * them.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.constants.Data;
import com.obtarel.fragment.QuoteSuccessFragment;
import com.obtarel.fragment.QuotedFragment;
import com.obtarel.fragment.QuotingFragment;
import com.obtarel.ui.PurchaseListAvtivity;
import com.obtarel.ui.QuoteActivity;
import com.obtarel.ui.QuoteSuccessDetialActivity;
import com.obtarel.ui.QuotingDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The seller's lists (找货列表, opened with Type 1): quote, withdraw, ignore, and the won deal with its comment. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends PurchaseTestBase {

	/**
	 * Set only by sellerLists. Index 0 is passed to the server as UserID, and index 1 is the name
	 * that appears after 公司 in the company name.
	 */
	private String[] buyer, seller;
	private String pNo;

	/** A new buyer's request, offered on and won by a new seller as asked; the seller opens the lists on tab (0 to quote, 1 won, 2 quoted). */
	private PurchaseListAvtivity sellerLists(String demand, int tab, boolean offered) throws Exception {
		buyer = newUser(true);
		seller = newUser(true);
		// Kept so the ignore test can look for this request number in the seller's grab list on
		// the server.
		pNo = request(buyer[0], demand);
		if (offered) {
			offer(pNo, seller, "15800");
		}
		// A won deal needs the buyer to accept the seller's offer, so this only makes sense when
		// offered is true and the offer already exists.
		if (tab == 1) {
			confirmFirstOffer(buyer[0]);
		}
		PurchaseListAvtivity lists = lists(seller, 1);
		// The tab index picks the header to click: 0 is tvSellerfrist, 1 is tvSellersecondt and 2
		// is tvSellerthrid. Any other index throws ArrayIndexOutOfBoundsException.
		lists.findViewById(new int[] {R.id.tvSellerfrist, R.id.tvSellersecondt, R.id.tvSellerthrid}[tab]).performClick();
		return lists;
	}

	private static View newest(PurchaseListAvtivity lists, Class<?> page, String demand) throws Exception {
		ListView list = list(lists, page);
		// Polls until the first row carries this test's demand, so an empty list that is still
		// loading, or an older request from an earlier test, is never taken as the newest.
		waitFor(() -> list.getAdapter().getCount() > 0 && demand.equals(text(row(list, 0), R.id.tvOtherDemand)));
		return row(list, 0);
	}

	/** The request's detail opened from the newest row of the to-quote list, once loaded. */
	private static QuotingDetialActivity detail(PurchaseListAvtivity lists, String demand) throws Exception {
		newest(lists, QuotingFragment.class, demand).findViewById(R.id.llItem).performClick();
		// The row click only records an intent, so the detail activity is built here from the
		// intent that the lists screen started.
		QuotingDetialActivity detail = Robolectric.buildActivity(QuotingDetialActivity.class, started(lists)).setup().get();
		// The submit button becoming visible marks that the detail has loaded.
		waitFor(() -> detail.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void quoteFromTheRequestDetailShowsAmongQuoted() throws Exception {
		PurchaseListAvtivity lists = sellerLists("待报价", 0, false);
		QuotingDetialActivity detail = detail(lists, "待报价");
		assertEquals("公司" + buyer[1], text(detail, R.id.tvCompanyName));
		detail.findViewById(R.id.btnSubmit).performClick();
		QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class, started(detail)).setup().get();
		assertEquals("1.0-2.0mm", text(quote, R.id.houdu));
		type(quote, R.id.baojia, "15800");
		type(quote, R.id.shuoming, "现货");
		pick(quote, R.id.llUnit, "元/件");
		tap(quote, "提交报价");
		// Waits for the quote screen to close before reading the toast, since submitting finishes
		// asynchronously.
		waitFor(() -> quote.isFinishing());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

		// The third header is the quoted tab. The typed "15800" with unit 元/件 comes back as
		// "15800.0元/件".
		lists.findViewById(R.id.tvSellerthrid).performClick();
		assertEquals("15800.0元/件", text(newest(lists, QuotedFragment.class, "待报价"), R.id.tvPrice));
	}

	@Test
	public void withdrawnQuoteLeavesTheBuyersRequest() throws Exception {
		PurchaseListAvtivity lists = sellerLists("撤报价", 2, true);
		newest(lists, QuotedFragment.class, "撤报价").findViewById(R.id.btnCancle).performClick();
		confirm();
		waitFor(() -> list(lists, QuotedFragment.class).getAdapter().getCount() == 0);
		assertEquals("已撤销报价", alertMessage());
		// Checks the buyer's side on the server: the newest open request must have an empty
		// OfferList after the withdrawal.
		assertEquals(0, openRequests(buyer[0]).getJSONArray("PagingData").getJSONObject(0).getJSONArray("OfferList").length());
	}

	@Test
	public void ignoredRequestLeavesTheToQuoteList() throws Exception {
		PurchaseListAvtivity lists = sellerLists("忽略", 0, false);
		detail(lists, "忽略").findViewById(R.id.btnIgnore).performClick();
		assertEquals("忽略成功！", ShadowToast.getTextOfLatestToast());
		// Ignoring completes on the server later, so the seller's grab list is polled until pNo no
		// longer appears in it.
		waitFor(() -> !call("/api/Procurement/GrabListBySellerPage", "UserID", seller[0]).toString().contains(pNo));
	}

	@Test
	public void wonDealShowsTheBuyerWhoCanBeRatedOnce() throws Exception {
		PurchaseListAvtivity lists = sellerLists("成交", 1, true);
		newest(lists, QuoteSuccessFragment.class, "成交").findViewById(R.id.llItem).performClick();
		Intent opened = started(lists);
		QuoteSuccessDetialActivity deal = Robolectric.buildActivity(QuoteSuccessDetialActivity.class, opened).setup().get();
		waitFor(() -> buyer[1].equals(text(deal, R.id.tvUserName)));
		// The price matches the 15800 offered in sellerLists.
		assertEquals("15800元/吨", text(deal, R.id.tvPrice));
		rate(deal, R.id.star3, "付款及时");
		// The same intent is opened again as a new screen, so it shows the rating that was saved.
		// One 3-star rating gives an average of "3.0", and the comment button is then hidden.
		QuoteSuccessDetialActivity again = Robolectric.buildActivity(QuoteSuccessDetialActivity.class, opened).setup().get();
		waitFor(() -> "3.0".equals(text(again, R.id.tvSellerAvgStar)));
		assertEquals(View.GONE, again.findViewById(R.id.btnComment).getVisibility());
	}

	@Test
	public void unreachableServerEndsLoadingMore() throws Exception {
		PurchaseListAvtivity lists = sellerLists("断网", 0, false);
		newest(lists, QuotingFragment.class, "断网");
		ListView list = list(lists, QuotingFragment.class);
		// NORMAL_URL is a static field. Loopback port 1 refuses the connection, so the next page
		// request fails.
		Data.NORMAL_URL = "http://127.0.0.1:1/api/";
		dragAtEnd(list);
		// The footer shows while more rows load. After the failure it is removed, a toast appears,
		// and the rows already shown stay.
		assertEquals(1, list.getFooterViewsCount());
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals("断网", text(row(list, 0), R.id.tvOtherDemand));
	}
}
