package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.javabean.OrderDetailList;
import com.obtarel.ui.AddrChangeActivity;
import com.obtarel.ui.GenerateOrderActivity;
import com.obtarel.ui.GenerateOrderSuccess;
import com.obtarel.ui.SelectAddressActivity;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The draft order the cart's checkout opens (change a line, delete lines, submit) and the address picker. */
@RunWith(RobolectricTestRunner.class)
public class OrderGenerateTest extends OrderTestBase {

	private GenerateOrderActivity draft;
	private ListView lines;

	/** Makes a draft order of U101 from the lines "ProductID|Count$..." and opens it as the cart does. */
	private String openDraft(String orderLines) throws Exception {
		login("13800000002", "123456");
		String orderNo = api("/api/ShoppingCart/GenerateOrder",
				"{\"UserID\":\"U101\",\"OrderDetails\":\"" + orderLines + "\"}").getString("Data");
		draft = Robolectric.buildActivity(GenerateOrderActivity.class,
				new Intent().putExtra("listID", orderNo)).setup().get();
		lines = ((RefreshLayout) draft.findViewById(R.id.clv_collection)).getListView();
		waitFor(() -> lines.getCount() > 0);
		return orderNo;
	}

	private View line(String productId) {
		for (int i = 0; i < lines.getCount(); i++) {
			if (((OrderDetailList) lines.getItemAtPosition(i)).getProductID().equals(productId)) {
				return lines.getAdapter().getView(i, null, lines);
			}
		}
		return null;
	}

	private static JSONObject draftOrder(String orderNo) throws Exception {
		return api("/api/Order/NewOrderDetails?OrderNo=" + orderNo, null).getJSONObject("Data");
	}

	@Test
	public void theDraftIsSubmittedWithItsRemark() throws Exception {
		String orderNo = openDraft("G2|1.0");
		assertEquals("共1件商品", ((TextView) draft.findViewById(R.id.tvTotal)).getText().toString());
		assertEquals("￥26000.0", ((TextView) draft.findViewById(R.id.tvTotalPrice)).getText().toString());
		((EditText) draft.findViewById(R.id.edtRemark)).setText("周五前送到");
		draft.findViewById(R.id.linearSubmit).performClick();
		waitFor(() -> draft.isFinishing());

		Intent success = shadowOf(draft).getNextStartedActivity();
		assertEquals(orderNo, success.getStringExtra("ID"));
		GenerateOrderSuccess done = Robolectric.buildActivity(GenerateOrderSuccess.class, success).setup().get();
		assertEquals("订单号：" + orderNo, ((TextView) done.findViewById(R.id.tvOrderNum)).getText().toString());
		assertTrue(draftOrder(orderNo).getBoolean("HaveSubmit"));
		assertEquals("周五前送到", draftOrder(orderNo).getString("Remark"));
	}

	@Test
	public void aChangedCountIsSavedAndTheLastLineCannotBeDeleted() throws Exception {
		String orderNo = openDraft("G2|1.0$G3|2.0");
		line("G2").findViewById(R.id.llChange).performClick();
		View g2 = line("G2");
		((EditText) g2.findViewById(R.id.edtCount)).setText("3");
		g2.findViewById(R.id.llChange).performClick();
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("￥78000.0", ((TextView) draft.findViewById(R.id.tvTotalPrice)).getText().toString());
		assertEquals(3, draftOrder(orderNo).getJSONArray("OrderDetailList").getJSONObject(0).getDouble("Count"), 0);

		line("G3").findViewById(R.id.goods_shanchu).performClick();
		waitFor(() -> lines.getCount() == 1);
		line("G2").findViewById(R.id.goods_shanchu).performClick();
		waitFor(() -> "订单至少保留一件商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lines.getCount());
		assertEquals(1, draftOrder(orderNo).getJSONArray("OrderDetailList").length());
	}

	@Test
	public void theAddressPickerHandsBackTheChosenAddress() throws Exception {
		login("13800000002", "123456");
		api("/api/Receiver/AddReceiver", "{\"UserID\":\"U101\",\"Name\":\"李四\",\"Phone\":\"13800000002\","
				+ "\"Address\":\"无锡市锡山区东港镇\",\"IsDefault\":false}");
		JSONObject first = api("/api/Receiver/GetListByUserId?UserID=U101", null).getJSONObject("Data")
				.getJSONArray("ReceiverData").getJSONObject(0);
		SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class,
				new Intent().putExtra("ReceiverID", "")).setup().get();
		ListView addresses = (ListView) picker.findViewById(R.id.clv_collection);
		waitFor(() -> addresses.getCount() > 0 && addresses.getHeaderViewsCount() == 0);
		addresses.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals(first.getString("ID"), chosen.getStringExtra("ReceiverID"));
		assertEquals(first.getString("Address"),
				((AddrChangeActivity.ChangeAddr) chosen.getSerializableExtra("ChangeAddr")).getAddr());
	}
}
