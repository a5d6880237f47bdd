/*
 * Tests GenerateOrderActivity, the draft order screen the cart's checkout opens, given an OrderNo
 * in the listID extra. openDraft logs in, creates the order through newOrderNo, opens the screen
 * and keeps it and its row list in fields. line() then finds a product's row view in that list.
 * Each test edits or submits through the rows and the submit bar, then reads the stored draft back
 * with draftOrder. This checks counts, remarks and the submitted flag. At 26000 a unit of G2,
 * totals such as ￥26000.0 and ￥78000.0 follow from the counts.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtarel.javabean.OrderDetailList;
import com.obtarel.ui.GenerateOrderActivity;
import com.obtarel.ui.GenerateOrderSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The draft order the cart's checkout opens: change a line, delete lines, submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderGenerateTest extends OrderTestBase {

	/**
	 * Both fields are set by openDraft and read by line() and the tests, so openDraft must run
	 * first in every test.
	 */
	private GenerateOrderActivity draft;
	private ListView lines;

	/** Makes a draft order of U101 from the lines "ProductID|Count$..." and opens it as the cart does. */
	private String openDraft(String orderLines) throws Exception {
		return openDraft("13800000002", "U101", orderLines);
	}

	/**
	 * Logs the given account in before creating the order, so the screen loads it as that user.
	 */
	private String openDraft(String phone, String userId, String orderLines) throws Exception {
		login(phone, "123456");
		String orderNo = newOrderNo(userId, orderLines);
		draft = Robolectric.buildActivity(GenerateOrderActivity.class,
				new Intent().putExtra("listID", orderNo)).setup().get();
		// refreshList yields the ListView inside the screen's refresh layout; the screen fills it
		// asynchronously, hence the wait that follows.
		lines = refreshList(draft, R.id.clv_collection);
		waitFor(() -> lines.getCount() > 0);
		return orderNo;
	}

	/**
	 * Builds a new row view from the adapter on every call, so a view fetched before a tap that
	 * changes the row's state must be fetched again; null when no row has that product.
	 */
	private View line(String productId) {
		for (int i = 0; i < lines.getCount(); i++) {
			if (((OrderDetailList) lines.getItemAtPosition(i)).getProductID().equals(productId)) {
				return lines.getAdapter().getView(i, null, lines);
			}
		}
		return null;
	}

	@Test
	public void theDraftIsSubmittedWithItsRemark() throws Exception {
		String orderNo = openDraft("G2|1.0");
		assertEquals("共1件商品", text(draft, R.id.tvTotal));
		assertEquals("￥26000.0", text(draft, R.id.tvTotalPrice));
		type(draft, R.id.edtRemark, "周五前送到");
		draft.findViewById(R.id.linearSubmit).performClick();
		waitFor(() -> draft.isFinishing());

		Intent success = shadowOf(draft).getNextStartedActivity();
		assertEquals(orderNo, success.getStringExtra("ID"));
		GenerateOrderSuccess done = Robolectric.buildActivity(GenerateOrderSuccess.class, success).setup().get();
		assertEquals("订单号：" + orderNo, text(done, R.id.tvOrderNum));
		assertTrue(draftOrder(orderNo).getBoolean("HaveSubmit"));
		assertEquals("周五前送到", draftOrder(orderNo).getString("Remark"));
	}

	@Test
	public void aChangedCountIsSavedAndTheLastLineCannotBeDeleted() throws Exception {
		String orderNo = openDraft("G2|1.0$G3|2.0");
		// The first tap on llChange puts the G2 row into edit mode; the row is then rebuilt so the
		// count field is taken from the editing view.
		line("G2").findViewById(R.id.llChange).performClick();
		View g2 = line("G2");
		((EditText) g2.findViewById(R.id.edtCount)).setText("3");
		g2.findViewById(R.id.llChange).performClick();
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The total follows the saved count: 3 × 26000 = 78000.
		assertEquals("￥78000.0", text(draft, R.id.tvTotalPrice));
		// G2 is the first line of the order, since it was listed first in the order lines.
		assertEquals(3, draftOrder(orderNo).getJSONArray("OrderDetailList").getJSONObject(0).getDouble("Count"), 0);

		// Deleting G3 succeeds because another line remains.
		line("G3").findViewById(R.id.goods_shanchu).performClick();
		waitFor(() -> lines.getCount() == 1);
		line("G2").findViewById(R.id.goods_shanchu).performClick();
		// Deleting the only line left is refused with a toast; both the list and the stored order
		// keep one line.
		waitFor(() -> "订单至少保留一件商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lines.getCount());
		assertEquals(1, draftOrder(orderNo).getJSONArray("OrderDetailList").length());
	}

	/**
	 * Account U100 can edit the price field, which the U101 account is not given to do here.
	 */
	@Test
	public void aPartnerWhoClearsThePriceCanStillChangeTheCount() throws Exception {
		openDraft("13800000001", "U100", "G2|1.0");
		line("G2").findViewById(R.id.llChange).performClick();
		View g2 = line("G2");
		((EditText) g2.findViewById(R.id.tvPriceTrade)).setText("");
		((EditText) g2.findViewById(R.id.edtCount)).setText("3");
		// An emptied price counts as zero, so count 3 gives a subtotal of ￥0.00 rather than an
		// error.
		assertEquals("￥0.00", text(g2, R.id.tvPriceSubtotalOrderDetail));
	}
}
