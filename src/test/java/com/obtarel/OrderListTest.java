/*
 * Tests OrderFregmentActivity, the my-orders host, which holds an online page and an offline page.
 * The host makes those pages reachable through AppApplication.getMyOrderActivity and
 * getBusyOrderActivity. open() builds the host from an intent and waits for the online page's
 * first load. The tests then read rows from either page and reach other screens through the host's
 * next started intent. A search screen's result is passed back into the host by hand to drive a
 * reload. The extras isBusy and orderType choose the starting page and a status filter.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.OrderDetailActivity;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.OrderSerchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders: the online and offline pages of OrderFregmentActivity, its search and its openers' filters. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestBase {

	/**
	 * Set by open() or a test; started intents and results are read from and fed to this host, not
	 * to its pages.
	 */
	private OrderFregmentActivity host;

	/**
	 * Each page is its own activity, so rows are found in the page rather than in the host.
	 */
	private static ListView rows(Activity page) {
		return refreshList(page, R.id.clv_collection);
	}

	/**
	 * Cast as the pages' adapter items; a row of another type throws ClassCastException.
	 */
	private static String no(ListView rows, int i) {
		return ((OrdersByBuyerPage_Res.Data.PagingData) rows.getItemAtPosition(i)).getOrderNo();
	}

	/** Logs U101 in and makes it a new online order; its OrderNo. */
	private static String newOrderOfU101() throws Exception {
		login("13800000002", "123456");
		return newOrderNo("U101", "G1|1.0");
	}

	private ListView open(Intent intent) throws Exception {
		host = Robolectric.buildActivity(OrderFregmentActivity.class, intent).setup().get();
		ListView online = rows(AppApplication.getMyOrderActivity());
		// The page shows a header when it has nothing to list, so a header count of zero marks a
		// load that found rows.
		waitFor(() -> online.getCount() > 0 && online.getHeaderViewsCount() == 0);
		return online;
	}

	@Test
	public void myOrdersFromTheMeTabListsBothPagesAndARowOpensItsDetail() throws Exception {
		String orderNo = newOrderOfU101();
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.llOrder).performClick();
		ListView online = open(shadowOf(home).getNextStartedActivity());
		// The order just created is listed first.
		assertEquals(orderNo, no(online, 0));
		ListView offline = rows(AppApplication.getBusyOrderActivity());
		// The offline page loads on its own, and this account has at least two offline orders
		// there.
		waitFor(() -> offline.getCount() >= 2 && offline.getHeaderViewsCount() == 0);

		// The click listener sits on llParent inside the row view rather than on the list item, so
		// the row is built and its view clicked.
		online.getAdapter().getView(0, null, online).findViewById(R.id.llParent).performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((OrdersByBuyerPage_Res.Data.PagingData) online.getItemAtPosition(0)).getID(),
				detail.getStringExtra("orderID"));
		assertTrue(detail.getBooleanExtra("isOnLine", false));
	}

	@Test
	public void theTitleBarSearchNarrowsTheOnlineList() throws Exception {
		String first = newOrderOfU101();
		newOrderOfU101();
		ListView online = open(new Intent());
		assertEquals(View.VISIBLE, host.findViewById(R.id.llRight).getVisibility());
		host.findViewById(R.id.llRight).performClick();
		Intent asked = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderSerchActivity.class.getName(), asked.getComponent().getClassName());
		OrderSerchActivity search = Robolectric.buildActivity(OrderSerchActivity.class, asked).setup().get();
		type(search, R.id.etOrderNo, first);
		search.findViewById(R.id.llConfirm).performClick();
		// The search screen ends with result code 100, which the host is then given with the
		// search's result intent.
		assertEquals(100, shadowOf(search).getResultCode());

		// The result is delivered to the host by hand, which makes the online page reload with the
		// entered order number.
		shadowOf(host).receiveResult(asked, 100, shadowOf(search).getResultIntent());
		waitFor(() -> online.getCount() == 1);
		assertEquals(first, no(online, 0));

		// A number that matches no order makes the page toast and show its empty header, which
		// counts as one header view.
		type(search, R.id.etOrderNo, "O0");
		search.findViewById(R.id.llConfirm).performClick();
		shadowOf(host).receiveResult(asked, 100, shadowOf(search).getResultIntent());
		waitFor(() -> "没搜索到要搜索的订单！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, online.getHeaderViewsCount());
	}

	@Test
	public void theWaitConfirmEntryListsOnlyOrdersAwaitingConfirmation() throws Exception {
		String waiting = newOrderOfU101();
		String confirmed = newOrderOfU101();
		// Moving the second order to status 10 takes it out of the list the orderType "0" entry
		// shows.
		call("/admin/orders/" + confirmed, "Status", 10);
		ListView online = open(new Intent().putExtra("orderType", "0"));
		for (int i = 0; i < online.getCount(); i++) {
			assertTrue(!no(online, i).equals(confirmed));
		}
		// The waiting order, created first, is then the top row once the newer confirmed one is
		// filtered out.
		assertEquals(waiting, no(online, 0));
	}

	@Test
	public void aNewOrderPushOpensTheOfflinePageWhoseDetailsNeedThePartnerMark() throws Exception {
		login("13800000002", "123456");
		// isBusy opens the host on page 1, the offline page.
		host = Robolectric.buildActivity(OrderFregmentActivity.class, new Intent().putExtra("isBusy", true)).setup().get();
		assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpage)).getCurrentItem());
		ListView offline = rows(AppApplication.getBusyOrderActivity());
		waitFor(() -> offline.getCount() >= 2 && offline.getHeaderViewsCount() == 0);
		offline.getAdapter().getView(0, null, offline).findViewById(R.id.llParent).performClick();
		// A non-partner gets a toast instead of the detail, and no activity is started.
		assertEquals("您当前身份为非合伙人，无权查看订单明细。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		// Leaving through llLeft finishes the offline page as well as the host.
		host.findViewById(R.id.llLeft).performClick();
		assertTrue(host.isFinishing() && AppApplication.getBusyOrderActivity().isFinishing());
	}
}
