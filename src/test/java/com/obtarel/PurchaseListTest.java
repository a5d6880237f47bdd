/*
 * Each case makes a fresh buyer, posts requests through the backend, and drives the buyer's lists.
 * The cases cover buying the only offer straight from a 找货中 row, cancelling a request,
 * republishing one forced to expire, and loading a second page before returning to the first.
 * Results on screen are cross-checked against backend counts from openRequests.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.fragment.PurchaseFailFragment;
import com.obtarel.fragment.PurchasingFragment;
import com.obtarel.ui.PurchaseListAvtivity;
import com.obtarel.ui.PurchaseSuccessDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The buyer's lists (找货列表, opened with Type 0): buy an offer, cancel, republish an expired request, paging. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListTest extends PurchaseTestBase {

	@Test
	public void buyingAnOfferOpensTheDealWithThatSeller() throws Exception {
		String[] buyer = newUser(true), seller = newUser(true);
		String pNo = request(buyer[0], "买卷");
		offer(pNo, seller, "15800");
		PurchaseListAvtivity lists = lists(buyer, 0);
		ListView list = list(lists, PurchasingFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("报价：15800元/吨", text(row, R.id.tvPrice1));
		assertEquals(seller[1], text(row, R.id.tvOfferUserName1));
		// btnBuy1 sits on the request row itself, so no offers screen is opened first.
		row.findViewById(R.id.btnBuy1).performClick();
		confirm();
		Intent next = started(lists);
		assertEquals(PurchaseSuccessDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(pNo, next.getStringExtra("PNo"));

		PurchaseSuccessDetialActivity deal = Robolectric.buildActivity(PurchaseSuccessDetialActivity.class, next).setup().get();
		waitFor(() -> "15800元/吨".equals(text(deal, R.id.tvPrice)));
		// The company name is shown as "公司" followed by the seller's phone.
		assertEquals("公司" + seller[1], text(deal, R.id.tvCompanyName));
		assertEquals(seller[1], text(deal, R.id.tvUserName));
		assertEquals(View.VISIBLE, deal.findViewById(R.id.btnComment).getVisibility());
	}

	@Test
	public void cancelledRequestLeavesTheList() throws Exception {
		String[] buyer = newUser(true);
		request(buyer[0], "撤单");
		PurchaseListAvtivity lists = lists(buyer, 0);
		ListView list = list(lists, PurchasingFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.btnCancle).performClick();
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("撤单成功", alertMessage());
		// The backend count of open requests confirms the cancel reached the server, not just the
		// list.
		assertEquals(0, openRequests(buyer[0]).getInt("RecordCount"));
	}

	@Test
	public void expiredRequestIsRepublished() throws Exception {
		String[] buyer = newUser(true);
		// An admin call moves the request's expiry into the past, so it lands in the expired tab.
		call("/admin/procs/" + request(buyer[0], "过期"), "ExpDate", "2000-01-01 00:00:00");
		PurchaseListAvtivity lists = lists(buyer, 0);
		lists.findViewById(R.id.tvBuyerthrid).performClick();
		ListView list = list(lists, PurchaseFailFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("已过期(1)", text(lists, R.id.tvBuyerthrid));
		row(list, 0).findViewById(R.id.btnRepublish).performClick();
		confirm();
		// After republishing, the row's button text gains a "(1)" count.
		waitFor(() -> text(row(list, 0), R.id.btnRepublish).contains("(1)"));
		assertEquals("重新发布成功", alertMessage());
		assertEquals(1, openRequests(buyer[0]).getInt("RecordCount"));
	}

	@Test
	public void listComesBackFromTheTopAfterPaging() throws Exception {
		String[] buyer = newUser(true);
		// Eleven requests are one more than the first page of ten, so a second page is needed.
		for (int i = 1; i <= 11; i++) {
			request(buyer[0], "第" + i);
		}
		ActivityController<PurchaseListAvtivity> screen = Robolectric.buildActivity(PurchaseListAvtivity.class,
				new Intent().putExtra("Type", 0));
		// Login happens after building the controller but before setup, because the activity is
		// created and loads its list only during setup.
		login(buyer[1], "123456");
		ListView list = list(screen.setup().get(), PurchasingFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 10);
		dragAtEnd(list);
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11);
		// The list is newest first, so row 10, the eleventh row, is the oldest request "第1".
		assertEquals("第1", text(row(list, 10), R.id.tvOtherDemand));
		// Pausing and resuming reloads from the top, which drops the second page and leaves ten
		// rows with the newest first.
		screen.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("第11", text(row(list, 0), R.id.tvOtherDemand));
	}
}
