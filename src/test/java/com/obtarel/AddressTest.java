package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtarel.constants.AppApplication;
import com.obtarel.ui.AddNewAddressActivity;
import com.obtarel.ui.ShippingAddressActivity;
import com.obtarel.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses from the user centre: add, edit, set default, delete, the cap of three. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AccountTestBase {

	/** Posts json (lenient: single quotes) to the stand-in's api/path and returns its answer. */
	static String api(String path, String json) {
		return HttpUtil.doPost(new Gson().fromJson(json, Object.class), SERVER + "/api/" + path);
	}

	static void addAddress(String name) {
		api("Receiver/AddReceiver", "{UserID:'" + AppApplication.mUser.getID() + "',Name:'" + name
				+ "',Phone:'13912345678',Address:'佛山市" + name + "路1号'}");
	}

	static String addresses() {
		return HttpUtil.doGet(SERVER + "/api/Receiver/GetListByUserId?UserID=" + AppApplication.mUser.getID());
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.clv_collection);
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void firstAddedAddressIsListedAsTheDefault() throws Exception {
		login(newUser(), "123456");
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.clv_collection);
		waitFor(() -> lv.getHeaderViewsCount() == 1);
		c.get().findViewById(R.id.addNewAddress).performClick();
		AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.name)).setText("王五");
		((EditText) add.findViewById(R.id.phone)).setText("13912345678");
		((EditText) add.findViewById(R.id.add)).setText("佛山市乐从镇1号");
		add.findViewById(R.id.save).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加地址成功！", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		waitFor(() -> rows(c.get()) == 1);
		assertEquals("王五", ((TextView) row(lv, 0).findViewById(R.id.name)).getText().toString());
		assertTrue(addresses().contains("\"IsDefault\": true"));
	}

	@Test
	public void userEditsSetsTheDefaultAndDeletes() throws Exception {
		login(newUser(), "123456");
		addAddress("甲");
		addAddress("乙");
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.clv_collection);
		waitFor(() -> rows(c.get()) == 2);
		row(lv, 1).findViewById(R.id.bianji).performClick();
		AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.name)).setText("丙");
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("修改地址成功！", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		waitFor(() -> ((TextView) row(lv, 1).findViewById(R.id.name)).getText().toString().equals("丙"));

		row(lv, 1).findViewById(R.id.moren).performClick();
		waitFor(() -> ((TextView) row(lv, 0).findViewById(R.id.name)).getText().toString().equals("丙"));
		assertEquals("设为默认地址成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(addresses().contains("\"IsDefault\": true, \"Name\": \"丙\""));

		row(lv, 1).findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> rows(c.get()) == 1);
		assertEquals("删除地址成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(addresses().contains("甲"));
	}

	@Test
	public void aFourthAddressIsRefused() throws Exception {
		login(newUser(), "123456");
		addAddress("甲");
		addAddress("乙");
		addAddress("丙");
		ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
		waitFor(() -> rows(list) == 3);
		list.findViewById(R.id.addNewAddress).performClick();
		assertEquals("最多添加3个地址！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
