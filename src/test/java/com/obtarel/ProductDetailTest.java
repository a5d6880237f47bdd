/*
 * Exercises two product detail screens: ProductDetialActivity, which is opened by a pID extra, and
 * the older JuanDeviceDetailActivity, which also receives a whole Product_Res. Cart effects are
 * checked by reading the user's cart count before and after each step. Failures are checked
 * through the toasts they show.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Product_Res;
import com.obtarel.ui.BuyerNegotiateActivity;
import com.obtarel.ui.JuanDeviceDetailActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.ProductDetialActivity;
import com.obtarel.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A product's detail, as the product list and the cart open it: add to cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends OrderTestBase {

	/**
	 * Sets up a NewMainActivity first, then builds the detail for the given product id, passed
	 * under the pID extra.
	 */
	private ProductDetialActivity open(String productId) {
		Robolectric.buildActivity(NewMainActivity.class).setup();
		return Robolectric.buildActivity(ProductDetialActivity.class,
				new Intent().putExtra("pID", productId)).setup().get();
	}

	@Test
	public void addToCartThenBuyNowOpensTheCartTab() throws Exception {
		login("13800000002", "123456");
		// The starting cart quantity is kept so later steps check growth relative to it: +1 after
		// adding to the cart, +2 after buying now. The delta is 0 because these counts are whole
		// numbers.
		double before = inCart("U101", "G4");
		ProductDetialActivity detail = open("G4");
		waitFor(() -> text(detail, R.id.tvPrice).length() > 0);
		assertEquals("￥8800元/吨", text(detail, R.id.tvPrice));
		assertEquals("430/BA", text(detail, R.id.tvMaterial));

		later();
		detail.jiaRuGouWuChe(null);
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, inCart("U101", "G4"), 0);

		later();
		// dingGou also puts one unit in the cart. It then finishes the detail and starts
		// NewMainActivity with position 2 and Flag true.
		detail.dingGou(null);
		waitFor(() -> detail.isFinishing());
		Intent cart = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(2, cart.getIntExtra("position", 0));
		assertTrue(cart.getBooleanExtra("Flag", false));
		assertEquals(before + 2, inCart("U101", "G4"), 0);
	}

	@Test
	public void aZeroPriceIsShownAsNegotiable() throws Exception {
		ProductDetialActivity detail = open("G3");
		waitFor(() -> text(detail, R.id.tvPrice).length() > 0);
		// G3 has a zero price, which the screen shows as 面议 instead of an amount.
		assertEquals("面议", text(detail, R.id.tvPrice));
	}

	@Test
	public void anUnknownProductSaysSo() throws Exception {
		open("G0");
		waitFor(() -> "无此产品信息！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theOlderCoilDetailStillNegotiatesAfterAFailedRefresh() throws Exception {
		login("13800000002", "123456");
		// The product is fetched straight from the server and parsed with Gson. This gives the
		// older screen the same kind of Product_Res extra it would be handed in the app.
		Product_Res product = new Gson().fromJson(HttpUtil.doGet(SERVER + "/api/Product/Detail?id=G1"), Product_Res.class);
		ActivityController<JuanDeviceDetailActivity> opened = Robolectric.buildActivity(JuanDeviceDetailActivity.class,
				new Intent().putExtra("Product_Res", product).putExtra("pID", "G1")).setup();
		JuanDeviceDetailActivity detail = opened.get();
		later();
		detail.jiaRuGouWuChe(null);
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		// Pointing NORMAL_URL at port 1 on the loopback address gives requests nothing to connect
		// to. The refresh that pause and resume set off then fails and shows the second toast.
		Data.NORMAL_URL = "http://127.0.0.1:1/api/";
		opened.pause().resume();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		later();
		detail.yiJia(null);
		// yiJia opens a dialog. A price of 10 is typed into its discrip field and confirmed.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) dialog.findViewById(R.id.discrip)).setText("10");
		dialog.findViewById(R.id.confirm).performClick();
		Intent negotiate = started(detail);
		assertEquals(BuyerNegotiateActivity.class.getName(), negotiate.getComponent().getClassName());
		// The name must still match the Product_Res fetched before the refresh failed.
		assertEquals(product.getData().getProduct().getProductName(), negotiate.getStringExtra("ProductName"));
	}
}
