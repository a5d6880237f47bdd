/*
 * Covers the two ways an order gets its receiver: SelectAddressActivity hands back the tapped
 * saved address as its activity result, and AddrChangeActivity keeps typed details in the user's
 * preferences and starts SubmitOrderActivity with them. Saved addresses are seeded through the
 * backend with addAddress before the picker opens, so the list shows what the server holds.
 */
package com.obtarel;

import static com.obtarel.AddressTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obtarel.ui.AddrChangeActivity;
import com.obtarel.ui.SelectAddressActivity;
import com.obtarel.ui.SubmitOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The receiver of an order: picked from the saved addresses, or typed in the old change screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest extends AppTestBase {

	@Test
	public void addressPickedForAnOrderGoesBackToIt() throws Exception {
		login(newUser(false)[1], "123456");
		addAddress("甲");
		addAddress("乙");
		// The picker is opened as for an order, with a ReceiverID extra; the last test opens it
		// without one.
		Intent open = new Intent().putExtra("ReceiverID", "none");
		SelectAddressActivity pick = Robolectric.buildActivity(SelectAddressActivity.class, open).setup().get();
		waitFor(() -> rows(pick) == 2);
		ListView lv = (ListView) pick.findViewById(R.id.clv_collection);
		// Row 1 is 乙, added second and not the default; the backend lists the default first, so
		// 乙's ID is likewise read at index 1.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		AddrChangeActivity.ChangeAddr addr = (AddrChangeActivity.ChangeAddr) result.getSerializableExtra("ChangeAddr");
		assertEquals("乙", addr.getName());
		assertEquals("佛山市乙路1号", addr.getAddr());
		assertEquals(addresses().getJSONObject(1).getString("ID"), result.getStringExtra("ReceiverID"));
	}

	@Test
	public void changedReceiverIsKeptAndSentToTheOrder() throws Exception {
		// This seed account's ID is U101 (CartTest uses the same login for U101's cart), and the
		// typed address is expected in the preferences file of that name.
		login("13800000002", "123456");
		AddrChangeActivity change = Robolectric.buildActivity(AddrChangeActivity.class).setup().get();
		type(change, R.id.modify_name, "赵六");
		type(change, R.id.modify_tel, "13912345678");
		type(change, R.id.modify_addr, "无锡市1号");
		tap(change, "确定");
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("赵六", ((AddrChangeActivity.ChangeAddr) next.getSerializableExtra("ChangeAddr")).getName());
		assertEquals("无锡市1号", change.getSharedPreferences("U101", 0).getString("addr", ""));
	}

	@Test
	public void tappingTheNoAddressNoticePicksNothing() throws Exception {
		login(newUser(false)[1], "123456");
		SelectAddressActivity pick = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		ListView lv = (ListView) pick.findViewById(R.id.clv_collection);
		// With no saved addresses the list still gets a child, the notice row, which is what the
		// touch below lands on.
		waitFor(() -> lv.getChildCount() > 0);
		long t = SystemClock.uptimeMillis();
		// A raw down and up at (10, 10) lets the list's own hit testing decide what was touched,
		// unlike performItemClick, which names the row itself.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Advances the paused clock a second so any delayed click handling has run before checking
		// that the picker stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(pick.isFinishing());
	}
}
