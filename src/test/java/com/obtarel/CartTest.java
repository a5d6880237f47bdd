/*
 * Drives the cart tab of NewMainActivity for seed users: carts are emptied and filled through the
 * backend, then the tab is shown by delivering a new intent to an already running main screen.
 * Deleting a line and checking out are confirmed against the backend through OrderTestBase's
 * inCart and draftOrder as well as on screen.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obtarel.fragment.ShoppingCarFragment;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.obtarel.ui.GenerateOrderActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cart tab, as the product screens bring the main screen back on it: lines, delete, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends OrderTestBase {

	/**
	 * Set by openCartTab, which each test calls before using these fields.
	 */
	private NewMainActivity home;
	private View cart;
	private ListView lines;

	/** The main screen is already open (singleTask): a product screen's cart icon brings it back on the cart. */
	private void openCartTab() throws Exception {
		// setup, pause, newIntent and resume copy how a running singleTask activity receives the
		// product screen's intent; position 2 selects the cart page, as the next line checks.
		home = Robolectric.buildActivity(NewMainActivity.class).setup().pause()
				.newIntent(new Intent().putExtra("position", 2).putExtra("Flag", true)).resume().get();
		assertEquals(2, ((ViewPager) home.findViewById(R.id.vPagerMain)).getCurrentItem());
		cart = fragmentView(home, ShoppingCarFragment.class);
		lines = ((RefreshLayout) cart.findViewById(R.id.clv_collection)).getListView();
	}

	private static void emptyCart(String userId) throws Exception {
		// Deletes every line the backend lists, one call per ID, so a test starts from an empty
		// cart whatever earlier tests left.
		JSONArray all = cartLines(userId);
		for (int i = 0; i < all.length(); i++) {
			call("/api/ShoppingCart/Delete", "id", all.getJSONObject(i).getString("ID"));
		}
	}

	@Test
	public void aLineCanBeDeletedAndTheRestBecomesAnOrder() throws Exception {
		login("13800000002", "123456");
		emptyCart("U101");
		call("/api/ShoppingCart/ShoppingCartAddProduct", "UserID", "U101", "ProductID", "G1", "Count", 1);
		call("/api/ShoppingCart/ShoppingCartAddProduct", "UserID", "U101", "ProductID", "G2", "Count", 3);
		openCartTab();
		waitFor(() -> lines.getCount() == 2);
		assertEquals("共2件商品", text(cart, R.id.tvTotal));
		// The test does not rely on line order, so G2's position is looked up: 0 if the first line
		// is G2, otherwise 1.
		int g2 = ((GetProductListByUserId_Res.Data.ShoppingCartProduct) lines.getItemAtPosition(0))
				.getProductID().equals("G2") ? 0 : 1;

		lines.getAdapter().getView(g2, null, lines).findViewById(R.id.goods_shanchu).performClick();
		waitFor(() -> lines.getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// The zero delta makes this an exact numeric comparison: G2 has no quantity left in the
		// backend's cart.
		assertEquals(0, inCart("U101", "G2"), 0);

		cart.findViewById(R.id.jieSuan).performClick();
		// Checkout starts GenerateOrderActivity from the main screen; its listID extra names the
		// draft order read back from the backend.
		Intent draft = started(home);
		assertEquals(GenerateOrderActivity.class.getName(), draft.getComponent().getClassName());
		JSONArray ordered = draftOrder(draft.getStringExtra("listID")).getJSONArray("OrderDetailList");
		assertEquals(1, ordered.length());
		assertEquals("G1", ordered.getJSONObject(0).getString("ProductID"));
		// Checking out also takes G1 out of the cart.
		assertEquals(0, inCart("U101", "G1"), 0);
	}

	@Test
	public void anEmptyCartCannotBeCheckedOut() throws Exception {
		login("13800000001", "123456");
		emptyCart("U100");
		openCartTab();
		// The empty notice is awaited so the cart's load has finished before checkout is tried.
		waitFor(() -> "购物车没有商品哦".equals(text(cart, R.id.textMassege)));
		cart.findViewById(R.id.jieSuan).performClick();
		assertEquals("购物车内没商品！", ShadowToast.getTextOfLatestToast());
	}
}
