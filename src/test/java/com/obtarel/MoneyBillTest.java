/*
 * Exercises MyAccountBillActivity as opened from the user centre, with user U100 logged in.
 * openBills sets the fields bills and list, and searchExpenses and loadMore act on them. openBills
 * must therefore run first, and calling it again replaces both fields. A search runs
 * BillSearchActivity and feeds its result back between pause and resume, as returning from another
 * screen would.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.obtarel.ui.BillSearchActivity;
import com.obtarel.ui.MyAccountBillActivity;
import com.obtarel.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account bill from the user centre, and its search screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyBillTest extends AppTestBase {

	/**
	 * Controller of the bill screen opened last, kept so tests can pause and resume it.
	 */
	private ActivityController<MyAccountBillActivity> bills;
	private ListView list;

	/** Opens the bill list from the user centre's "明细" (btnDetial) or "我的财务" (btnFinancial) button, as user U100. */
	private void openBills(int button) throws Exception {
		login("13800000001", "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((ViewPager) home.findViewById(R.id.vPagerMain)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(button).performClick();
		bills = Robolectric.buildActivity(MyAccountBillActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		list = refreshList(bills.get(), R.id.pullToRefresh);
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	/** Searches for expenses in the given state box (R.id.cb4 ongoing, cb5 success, cb6 closed). */
	private void searchExpenses(int state) {
		bills.get().findViewById(R.id.search).performClick();
		Intent open = shadowOf(bills.get()).getNextStartedActivity();
		BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class, open).setup().get();
		// cb2 selects expenses, and the state box given then narrows them by state.
		search.findViewById(R.id.cb2).performClick();
		search.findViewById(state).performClick();
		search.findViewById(R.id.btnSubmit).performClick();
		// The search screen must set RESULT_OK itself before its result is fed back.
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// Pause, result, resume is the order the system uses when a started activity returns. Code
		// that reloads on resume therefore sees the new search.
		bills.pause();
		shadowOf(bills.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		bills.resume();
	}

	/** Drags the list when its last row is shown (asks the next page); waits until it shows more than count rows. */
	private void loadMore(int count) throws Exception {
		dragAtEnd(list);
		waitFor(() -> list.getAdapter().getCount() > count);
	}

	private String text(int row, int id) {
		return text(row(list, row), id);
	}

	@Test
	public void userSeesIncomeThenSearchesOngoingWithdrawals() throws Exception {
		call("/api/WithdrawMoney/AddWithdrawMoney", "UserID", "U100", "BankCardID", card("账单").getString("ID"), "Money", 1);
		openBills(R.id.btnDetial);
		// The last row is the order profit income from order O20240301001.
		assertEquals("订单利润", text(list.getAdapter().getCount() - 1, R.id.tvTemp));
		assertEquals("订单号：O20240301001", text(list.getAdapter().getCount() - 1, R.id.tvWithdrawNo));
		openBills(R.id.btnFinancial);
		searchExpenses(R.id.cb4);
		// Once the search result loads, the first row becomes a withdrawal, such as the one added
		// above.
		waitFor(() -> text(0, R.id.tvTemp).equals("提现"));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals("进行中", text(i, R.id.tvStateName));
		}
	}

	@Test
	public void aSearchThatMatchesNothingEmptiesTheList() throws Exception {
		openBills(R.id.btnFinancial);
		searchExpenses(R.id.cb6);
		// With no match, one header view is attached, so the adapter count minus that header is 0.
		waitFor(() -> list.getHeaderViewsCount() == 1);
		assertEquals(0, list.getAdapter().getCount() - 1);
	}

	@Test
	public void afterALoadMoreComingBackOrSearchingShowsTheFirstPage() throws Exception {
		String cardId = card("翻页").getString("ID");
		// Eleven withdrawals are more than one page of 10, so loadMore has a second page to fetch.
		for (int i = 0; i < 11; i++) {
			call("/api/WithdrawMoney/AddWithdrawMoney", "UserID", "U100", "BankCardID", cardId, "Money", 0.01);
		}
		openBills(R.id.btnFinancial);
		String first = text(0, R.id.tvWithdrawNo);
		loadMore(10);
		// Pausing and resuming after a load more goes back to page one: 10 rows, with the same
		// first row as before.
		bills.pause().resume();
		settled();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(first, text(0, R.id.tvWithdrawNo));
		loadMore(10);
		// A search after a load more likewise restarts at page one.
		searchExpenses(R.id.cb4);
		settled();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(first, text(0, R.id.tvWithdrawNo));
	}
}
