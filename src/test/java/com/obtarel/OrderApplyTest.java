/*
 * Drives an order's detail screen through the requests it offers once the order has reached the
 * later statuses set here: self-pickup or delivery, processing, and an invoice. Each test creates
 * an order with newOrder, opens OrderDetailActivity through openDetail, and taps an entry. The
 * test then builds the screen that tap started from the detail's next started intent, fills it in
 * and submits it. It waits for that screen to finish and reads the stored order back with
 * order(id) to check the submitted sub-object and state. Success is always judged from the order
 * as read back, never from the screen alone.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.ProvinceListItem;
import com.obtarel.ui.AddNewAddressActivity;
import com.obtarel.ui.ApplyDeliveryActivity;
import com.obtarel.ui.ApplyWorkingActivity;
import com.obtarel.ui.AskForInvoiceActivity;
import com.obtarel.ui.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What an order's detail offers once shipped or completed: pickup or delivery, processing, invoice. */
@RunWith(RobolectricTestRunner.class)
public class OrderApplyTest extends OrderTestBase {

	@Test
	public void aBuyerWithNoAddressAppliesForSelfPickupAndForProcessing() throws Exception {
		// A fresh user from newUser(true) has no saved address; element 1 of its result is used as
		// the login name, and the logged-in user's ID is then taken from AppApplication.mUser.
		login(newUser(true)[1], "123456");
		// One unit of G2, put into status 20 by newOrder; the returned value is the order's ID,
		// not its OrderNo.
		String id = newOrder(AppApplication.mUser.getID(), "G2|1.0", 20);
		OrderDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.llApplyGetGoods).performClick();
		ApplyDeliveryActivity pickup = Robolectric.buildActivity(ApplyDeliveryActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// With no addresses the delivery screen shows linEmpty; waiting for it makes sure the
		// address load has finished before any option is tapped.
		waitFor(() -> pickup.findViewById(R.id.linEmpty).getVisibility() == View.VISIBLE);
		pickup.findViewById(R.id.llPeiSong).performClick();
		// Choosing delivery with nothing to deliver to turns the notice into the add-address
		// prompt instead of an address.
		assertEquals("+新增地址", text(pickup, R.id.tvNotice));
		pickup.findViewById(R.id.llZiTi).performClick();
		// addNewAddress is the submit button in pickup mode; with the truck number empty the
		// screen refuses and only toasts, so the order is untouched.
		pickup.findViewById(R.id.addNewAddress).performClick();
		assertEquals("请填写车牌号！", ShadowToast.getTextOfLatestToast());
		type(pickup, R.id.etTruckNo, "苏B12345");
		type(pickup, R.id.etDeliveryer, "王五");
		type(pickup, R.id.etPhone, "13900000001");
		type(pickup, R.id.etIDNumber, "320205198001011234");
		// With the four pickup fields filled, the same button submits, and the screen finishes
		// once the request succeeds.
		pickup.findViewById(R.id.addNewAddress).performClick();
		waitFor(() -> pickup.isFinishing());
		assertEquals("苏B12345", order(id).getJSONObject("ApplyDeliveryData").getString("TruckNo"));
		// A pickup request leaves DeliveryState at 10 on the order.
		assertEquals(10, order(id).getInt("DeliveryState"));

		// The detail screen is still alive, so the processing entry can be tapped on it straight
		// after the pickup screen closes.
		detail.findViewById(R.id.llApplyWorking).performClick();
		ApplyWorkingActivity working = Robolectric.buildActivity(ApplyWorkingActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		type(working, R.id.txtApplyWorkingRemark, "开平 1500");
		working.findViewById(R.id.btnSubmitApplyWorking).performClick();
		waitFor(() -> working.isFinishing());
		assertEquals("开平 1500", order(id).getJSONObject("ApplyWorkingData").getString("Description"));
	}

	@Test
	public void deliveryGoesToTheBuyersFirstAddress() throws Exception {
		// A fixed account whose user ID is U101 and which can hold saved addresses, unlike the
		// fresh user above.
		login("13800000002", "123456");
		addAddress("李四");
		// Read after addAddress, so entry 0 is what the delivery screen should preselect.
		String first = addresses().getJSONObject(0).getString("Address");
		String id = newOrder("U101", "G2|1.0", 20);
		// Opened directly with the same extras openDetail uses, skipping the detail screen.
		ApplyDeliveryActivity delivery = Robolectric.buildActivity(ApplyDeliveryActivity.class,
				new Intent().putExtra("orderID", id).putExtra("isOnLine", true)).setup().get();
		// tvAddName fills only once the default address has loaded; submitting earlier would send
		// no address.
		waitFor(() -> text(delivery, R.id.tvAddName).length() > 0);
		delivery.findViewById(R.id.llPeiSong).performClick();
		delivery.findViewById(R.id.addNewAddress).performClick();
		waitFor(() -> delivery.isFinishing());
		assertEquals(first, order(id).getJSONObject("DistributionData").getString("Address"));
	}

	@Test
	public void anAddressAddedFromTheDeliveryRequestShowsOnReturnAndIsSent() throws Exception {
		login(newUser(true)[1], "123456");
		String id = newOrder(AppApplication.mUser.getID(), "G2|1.0", 20);
		OrderDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.llApplyGetGoods).performClick();
		// The controller is kept so this screen can be paused and resumed around the add-address
		// screen, as if that screen lay on top of it.
		ActivityController<ApplyDeliveryActivity> c = Robolectric.buildActivity(ApplyDeliveryActivity.class,
				started(detail)).setup();
		ApplyDeliveryActivity delivery = c.get();
		delivery.findViewById(R.id.llPeiSong).performClick();
		// With no address yet, the button opens AddNewAddressActivity instead of submitting.
		delivery.findViewById(R.id.addNewAddress).performClick();
		c.pause();
		AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, started(delivery)).setup().get();
		type(add, R.id.name, "王五");
		type(add, R.id.phone, "13912345678");
		type(add, R.id.add, "北京市东城区1号");
		add.findViewById(R.id.save).performClick();
		waitFor(add::isFinishing);
		// Resuming runs the delivery screen's resume path, after which it is expected to show the
		// address just saved.
		c.resume();
		waitFor(() -> text(delivery, R.id.tvAddress).equals("北京市东城区1号"));
		// Now an address is present, so the same button submits the delivery request.
		delivery.findViewById(R.id.addNewAddress).performClick();
		waitFor(delivery::isFinishing);
		assertEquals("北京市东城区1号", order(id).getJSONObject("DistributionData").getString("Address"));
	}

	@Test
	public void anInvoiceIsAskedForACompletedOrderOnceTheWholeAreaIsPicked() throws Exception {
		login("13800000002", "123456");
		// Status 25 with one unit of G2, so the invoice amount shown is 26000.
		String id = newOrder("U101", "G2|1.0", 25);
		OrderDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.llApplyTicket).performClick();
		AskForInvoiceActivity invoice = Robolectric.buildActivity(AskForInvoiceActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("26000", text(invoice, R.id.tvMoney));
		type(invoice, R.id.etTitle, "无锡示例加工厂");
		type(invoice, R.id.etAddress, "北京市东城区");
		type(invoice, R.id.etName, "李四");
		type(invoice, R.id.etPhone, "13800000002");
		invoice.findViewById(R.id.llProvinceChoice).performClick();
		// The area picker is a popup window, found through the application's shadow rather than
		// the invoice screen's view tree.
		View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(31, ((ListView) area.findViewById(R.id.lvProvince)).getCount());
		pick(area, R.id.lvProvince, "广东省");
		pick(area, R.id.lvCity, "佛山市");
		pick(area, R.id.lvDistrict, "顺德区");
		// Switching to another province after a full pick, then choosing only a city, leaves no
		// district chosen, so the submit just below is refused with the toast asking for an area.
		pick(area, R.id.lvProvince, "北京市");
		pick(area, R.id.lvCity, "市辖区");
		invoice.findViewById(R.id.llSubmit).performClick();
		assertEquals("请选择地区！", ShadowToast.getTextOfLatestToast());

		pick(area, R.id.lvDistrict, "东城区");
		// The chosen names are joined with commas, province first.
		assertEquals("北京市,市辖区,东城区", text(invoice, R.id.tvProvinceChoice));
		invoice.findViewById(R.id.llSubmit).performClick();
		waitFor(() -> invoice.isFinishing());
		// The three IDs sent are those of the province, city and district picked last, not of the
		// first province picked.
		assertEquals("11", order(id).getJSONObject("AskForInvoiceData").getString("ProvinceID"));
		assertEquals("1101", order(id).getJSONObject("AskForInvoiceData").getString("CityID"));
		assertEquals("110101", order(id).getJSONObject("AskForInvoiceData").getString("RegionID"));
		assertEquals(10, order(id).getInt("AskInvoiceState"));
	}

	/**
	 * Clicks, by position, every row whose ProvinceListItem name equals name; there is no break,
	 * and a name that is absent clicks nothing and raises no error.
	 */
	private static void pick(View area, int list, String name) {
		ListView names = (ListView) area.findViewById(list);
		for (int i = 0; i < names.getCount(); i++) {
			if (name.equals(((ProvinceListItem) names.getItemAtPosition(i)).getName())) {
				names.performItemClick(null, i, i);
			}
		}
	}
}
