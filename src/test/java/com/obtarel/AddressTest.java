/*
 * Exercises the shipping address screens: ShippingAddressActivity lists the logged-in user's
 * addresses from the backend, its add and edit buttons start AddNewAddressActivity, and row
 * buttons set the default or delete after a dialog confirm. After a save on the other screen the
 * list controller is paused and resumed so the list loads again. Every change is checked both in
 * the rows shown and in the backend's own list, which puts the default first. Addresses are mostly
 * seeded straight through the backend to keep the tests short.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.obtarel.ui.AddNewAddressActivity;
import com.obtarel.ui.ShippingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses from the user centre: add, edit, set default, delete, the cap of three. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTestBase {

	/** How many addresses the list of the screen shows. */
	static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.clv_collection);
		// Header views are not addresses; e.g. an adapter count of 3 with one header gives 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void firstAddedAddressIsListedAsTheDefault() throws Exception {
		login(newUser(false)[1], "123456");
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.clv_collection);
		// One header view is taken as the sign that the empty list has finished its first load
		// before add is pressed.
		waitFor(() -> lv.getHeaderViewsCount() == 1);
		c.get().findViewById(R.id.addNewAddress).performClick();
		AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		type(add, R.id.name, "王五");
		type(add, R.id.phone, "13912345678");
		type(add, R.id.add, "佛山市乐从镇1号");
		add.findViewById(R.id.save).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加地址成功！", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the same controller makes the list load again, so the address saved
		// on the other screen shows without rebuilding the activity.
		c.pause().resume();
		waitFor(() -> rows(c.get()) == 1);
		assertEquals("王五", text(row(lv, 0), R.id.name));
		assertTrue(addresses().getJSONObject(0).getBoolean("IsDefault"));
	}

	/** A new user's list of two addresses, 甲 (the default) and 乙. */
	private static ActivityController<ShippingAddressActivity> openWithTwoAddresses() throws Exception {
		login(newUser(false)[1], "123456");
		addAddress("甲");
		addAddress("乙");
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class).setup();
		// Both rows are awaited so callers can index rows 0 and 1, with 甲 first as the default.
		waitFor(() -> rows(c.get()) == 2);
		return c;
	}

	@Test
	public void userEditsSetsTheDefaultAndDeletes() throws Exception {
		ActivityController<ShippingAddressActivity> c = openWithTwoAddresses();
		ListView lv = (ListView) c.get().findViewById(R.id.clv_collection);
		// Row 1's bianji opens the editor on 乙; only the name is retyped, the other fields stay as
		// the editor opened them.
		row(lv, 1).findViewById(R.id.bianji).performClick();
		AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		type(edit, R.id.name, "丙");
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("修改地址成功！", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		waitFor(() -> text(row(lv, 1), R.id.name).equals("丙"));

		// Making 丙 the default moves it to row 0, which is what the wait below watches for.
		row(lv, 1).findViewById(R.id.moren).performClick();
		waitFor(() -> text(row(lv, 0), R.id.name).equals("丙"));
		assertEquals("设为默认地址成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("丙", addresses().getJSONObject(0).getString("Name"));
		assertTrue(addresses().getJSONObject(0).getBoolean("IsDefault"));

		// After the reorder, row 1 holds 甲, the former default, so 甲 is the one deleted.
		row(lv, 1).findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> rows(c.get()) == 1);
		assertEquals("删除地址成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(addresses().toString().contains("甲"));
	}

	@Test
	public void deleteRemovesTheAddressChosenThoughTheListReordersUnderTheDialog() throws Exception {
		ActivityController<ShippingAddressActivity> c = openWithTwoAddresses();
		ListView lv = (ListView) c.get().findViewById(R.id.clv_collection);
		row(lv, 1).findViewById(R.id.moren).performClick();
		// Delete is pressed on row 0, still 甲, right after the default change; the wait below lets
		// the reload move 乙 to row 0 while the dialog is open.
		row(lv, 0).findViewById(R.id.shanchu).performClick();
		waitFor(() -> text(row(lv, 0), R.id.name).equals("乙"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> rows(c.get()) == 1);
		// Only 乙 may remain: the confirm must delete the address the dialog was opened for, not
		// whichever now sits at row 0.
		assertEquals("乙", addresses().getJSONObject(0).getString("Name"));
	}

	@Test
	public void aFourthAddressIsRefused() throws Exception {
		login(newUser(false)[1], "123456");
		addAddress("甲");
		addAddress("乙");
		addAddress("丙");
		ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
		// Three saved addresses are the cap, so the add button only shows a toast and starts
		// nothing.
		waitFor(() -> rows(list) == 3);
		list.findViewById(R.id.addNewAddress).performClick();
		assertEquals("最多添加3个地址！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
