/*
 * Covers DBServeice, the IntentService the application starts on launch to download the parameter
 * tables, and the bank card screens that use them. The card tests add a card with a bank from the
 * downloaded list, see the alert when no banks were downloaded, and delete a card.
 * downloadParameters runs the service on its own thread. Tests that need the bank list call it
 * before opening AddBankCardActivity.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obtarel.service.DBServeice;
import com.obtarel.ui.AddBankCardActivity;
import com.obtarel.ui.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowToast;

/** The parameter tables download, and the bank cards of the withdraw screen (from the user centre). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestBase {

	/** Runs the download the application started, on the service's own thread as the system would. */
	private static void downloadParameters(Intent started) throws Exception {
		// startCommand passes the intent to the service's worker thread, which stops itself when
		// done. Waiting on isStoppedBySelf therefore marks the end of the download.
		IntentServiceController<DBServeice> c = Robolectric.buildIntentService(DBServeice.class, started).create();
		c.startCommand(0, 1);
		waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
	}

	private static long tableFetches() throws Exception {
		// Counts server log lines for a GetAll of any of the three tables. The space required
		// after GetAll keeps longer paths with the same start from matching.
		return serverLog().stream().filter(l -> l.matches(
				".*/api/(ParaSetting|ParaSeriesInfo|ProvinceCityRegion)/GetAll .*")).count();
	}

	@Test
	public void startDownloadsTheParameterTablesOnlyWhileTheyDiffer() throws Exception {
		// The application starts DBServeice on its own, so the test reads that intent back instead
		// of building one.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DBServeice.class.getName(), started.getComponent().getClassName());
		long before = tableFetches();
		downloadParameters(started);
		// The first run fetches each of the three tables once. The second run fetches none, since
		// the local tables now match.
		assertEquals(before + 3, tableFetches());
		downloadParameters(started);
		assertEquals(before + 3, tableFetches());
	}

	private static void choose(AddBankCardActivity a, int field, int item) {
		a.findViewById(field).performClick();
		// Here the popup's content view is the list itself, unlike the search form's popup, where
		// the list sits inside it.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The row's view is built from the adapter and passed with the click, along with the
		// position used as the id.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
	}

	@Test
	public void userAddsABankCardFromTheDownloadedBankList() throws Exception {
		downloadParameters(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		login("13800000001", "123456");
		ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class).setup();
		c.get().findViewById(R.id.btnAddCard).performClick();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
		settled();
		choose(add, R.id.llBankName, 1);
		assertEquals("建设银行", text(add, R.id.tvBankName));
		choose(add, R.id.llType, 0);
		assertEquals("身份证", text(add, R.id.tvType));
		// Digits from the clock keep the card number new on every run: "6227" plus 12 digits makes
		// 16.
		String num = "6227" + String.valueOf(System.nanoTime()).substring(0, 12);
		type(add, R.id.etCustomerName, "张三");
		type(add, R.id.etTypeValue, "440606198001011234");
		type(add, R.id.etCardNum, num);
		type(add, R.id.ettel, "13800000001");
		add.findViewById(R.id.btnSubmit).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		ListView cards = (ListView) c.get().findViewById(R.id.lsClass);
		// The list masks the first 12 digits with stars and shows the last 4. After resuming, the
		// new card is expected in the last row.
		waitFor(() -> text(row(cards, cards.getCount() - 1), R.id.tvCardNum).equals("************" + num.substring(12)));
		assertEquals("建设银行", text(row(cards, cards.getCount() - 1), R.id.tvBankName));
	}

	@Test
	public void withoutDownloadedBanksTheScreenSaysSo() throws Exception {
		login("13800000001", "123456");
		Robolectric.buildActivity(AddBankCardActivity.class).setup();
		// No download has run, so there are no banks, and the screen says so in an alert.
		waitFor(() -> "暂无银行数据！".equals(alertMessage()));
	}

	@Test
	public void userDeletesACard() throws Exception {
		String num = card("删卡").getString("CardNum");
		login("13800000001", "123456");
		WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		ListView cards = (ListView) withdraw.findViewById(R.id.lsClass);
		// card makes the card on the server, and its row is recognised by the last 4 digits.
		waitFor(() -> text(row(cards, cards.getCount() - 1), R.id.tvCardNum).endsWith(num.substring(12)));
		int before = cards.getCount();
		row(cards, before - 1).findViewById(R.id.btnDelete).performClick();
		// The delete asks for confirmation before it goes ahead.
		confirm();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 1, cards.getCount());
		// The server's card list for U100 no longer holds the number.
		assertFalse(call("/api/UserBankCard/MyBankCards?UserID=U100").toString().contains(num));
	}
}
