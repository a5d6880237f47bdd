/*
 * Tests withdrawing money from WithDrawActivity as user U100. A successful withdrawal lowers the
 * balance and appears in the records, while a missing card or an amount over the balance is
 * refused. The chosen card's tick follows deletions, and the records search stays on withdrawals.
 * Cards are made on the server with the base class's card before the screen opens. pick then logs
 * in, waits for that card as the last row and chooses it. The balance is read from the server
 * before and after each action to check what was taken.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.ui.BillSearchActivity;
import com.obtarel.ui.MyAccountBillActivity;
import com.obtarel.ui.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Withdrawals from the user centre's withdraw screen, and their records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWithdrawTest extends AppTestBase {

	private static float balance() throws Exception {
		// AccountBalance arrives as text and is parsed to a float, so comparisons allow 0.001 for
		// rounding.
		return Float.parseFloat(user("U100").getString("AccountBalance"));
	}

	/** Opens the withdraw screen and picks the card ending like num. */
	private static WithDrawActivity pick(String num) throws Exception {
		login("13800000001", "123456");
		WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		ListView cards = (ListView) withdraw.findViewById(R.id.lsClass);
		// The card is matched by its last 4 digits, the only part its row shows unmasked. The
		// newest card is expected in the last row.
		waitFor(() -> cards.getCount() > 0 && text(row(cards, cards.getCount() - 1), R.id.tvCardNum).endsWith(num.substring(12)));
		// Clicking the row's llItem is what selects the card for the withdrawal.
		row(cards, cards.getCount() - 1).findViewById(R.id.llItem).performClick();
		return withdraw;
	}

	@Test
	public void userWithdrawsToACardAndSeesTheRecord() throws Exception {
		String num = card("提现").getString("CardNum");
		float before = balance();
		WithDrawActivity withdraw = pick(num);
		type(withdraw, R.id.etMoney, "10.5");
		withdraw.findViewById(R.id.btnSubmit).performClick();
		waitFor(withdraw::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// The balance drops by exactly the amount; for example, a balance of 100 becomes 89.5.
		assertEquals(before - 10.5f, balance(), 0.001f);

		WithDrawActivity again = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		again.findViewById(R.id.btnWithDrawRecord).performClick();
		Intent records = shadowOf(again).getNextStartedActivity();
		MyAccountBillActivity bills = Robolectric.buildActivity(MyAccountBillActivity.class, records).setup().get();
		ListView list = refreshList(bills, R.id.pullToRefresh);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View first = row(list, 0);
		// The record shows the amount negated and the state 进行中, with bank, masked card and kind
		// joined by "|".
		assertEquals("-10.5", text(first, R.id.tvMoney));
		assertEquals("进行中", text(first, R.id.tvStateName));
		assertEquals("工商银行|************" + num.substring(12) + "|提现", text(first, R.id.tvBank));
	}

	@Test
	public void withdrawalWithoutACardOrOverTheBalanceIsRefused() throws Exception {
		String num = card("超额").getString("CardNum");
		float before = balance();
		login("13800000001", "123456");
		WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		// Submitting before any card is picked is refused with a toast.
		withdraw.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择银行卡！", ShadowToast.getTextOfLatestToast());
		withdraw = pick(num);
		// One more than the whole balance is refused with an alert, and the balance stays the
		// same.
		type(withdraw, R.id.etMoney, String.valueOf(before + 1));
		withdraw.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "余额不足".equals(alertMessage()));
		assertEquals(before, balance(), 0.001f);
	}

	/** Whether the card row shows the tick (the chosen card). */
	private static boolean ticked(View card) {
		// The tick is recognised by the drawable its background was created from, R.drawable.dian.
		return shadowOf(card.findViewById(R.id.ivIsCheck).getBackground()).getCreatedFromResId() == R.drawable.dian;
	}

	@Test
	public void deletingACardKeepsTheTickOnTheCardTheMoneyGoesTo() throws Exception {
		card("删卡");
		// 删卡 is made before 选卡, so the chosen card is the last row and the card deleted first sits
		// just above it.
		WithDrawActivity withdraw = pick(card("选卡").getString("CardNum"));
		ListView cards = (ListView) withdraw.findViewById(R.id.lsClass);
		int chosen = cards.getCount() - 1;
		row(cards, chosen - 1).findViewById(R.id.btnDelete).performClick();
		confirm();
		waitFor(() -> cards.getCount() == chosen);
		// Once the card above is deleted, the chosen card moves up a row and keeps its tick.
		assertTrue(ticked(row(cards, chosen - 1)));
		// Deleting the chosen card itself clears the choice, so the next submit is refused for
		// want of a card.
		row(cards, chosen - 1).findViewById(R.id.btnDelete).performClick();
		confirm();
		waitFor(() -> cards.getCount() == chosen - 1);
		type(withdraw, R.id.etMoney, "1");
		withdraw.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择银行卡！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawalRecordsSearchKeepsToWithdrawals() throws Exception {
		call("/api/WithdrawMoney/AddWithdrawMoney", "UserID", "U100", "BankCardID", card("记录").getString("ID"), "Money", 1);
		login("13800000001", "123456");
		WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		withdraw.findViewById(R.id.btnWithDrawRecord).performClick();
		ActivityController<MyAccountBillActivity> bills = Robolectric.buildActivity(MyAccountBillActivity.class,
				shadowOf(withdraw).getNextStartedActivity()).setup();
		settled();
		bills.get().findViewById(R.id.search).performClick();
		Intent open = shadowOf(bills.get()).getNextStartedActivity();
		BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class, open).setup().get();
		// Opened from the withdrawal records, the search hides cb1, so the kind cannot be changed.
		assertFalse(search.findViewById(R.id.cb1).isShown());
		search.findViewById(R.id.btnSubmit).performClick();
		bills.pause();
		shadowOf(bills.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		bills.resume();
		settled();
		ListView list = refreshList(bills.get(), R.id.pullToRefresh);
		// After a search with no box changed, every row is still a withdrawal.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals("提现", text(row(list, i), R.id.tvTemp));
		}
	}
}
