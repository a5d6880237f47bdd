/*
 * Base class for the shop and order screen tests, adding order and cart helpers to AppTestBase.
 * Orders are made with the ShoppingCart GenerateOrder request, which returns an OrderNo. newOrder
 * then sets an order's status through the admin path and looks up its ID, since the app's screens
 * use both identifiers. draftOrder reads an order by OrderNo and order reads it by ID, and
 * openDetail opens the detail screen as a row of my orders does. The NoSdkSandbox shadow is
 * installed on every subclass through the Config annotation.
 */
package com.obtarel;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obtarel.ui.OrderDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** For the shop and order screens: carts and orders through the stand-in, and a launch path for the screens that host child activities. */
@Config(shadows = OrderTestBase.NoSdkSandbox.class)
public abstract class OrderTestBase extends AppTestBase {

	/**
	 * LocalActivityManager launches its children through ActivityThread, which asks the system
	 * context whether the intent names an SDK sandbox activity; Robolectric's ActivityThread has no
	 * system context, so here no intent does (none of this app's does).
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is answered as not naming a sandbox activity, which is what lets the
			// hosted child activities launch.
			return false;
		}
	}

	/** The lines of the user's cart. */
	protected static JSONArray cartLines(String userId) throws Exception {
		return call("/api/ShoppingCart/GetProductListByUserId?id=" + userId).getJSONObject("Data")
				.getJSONArray("ShoppingCartProduct");
	}

	/** How many of a product the user's cart holds. */
	protected static double inCart(String userId, String productId) throws Exception {
		// Gives the count of the first cart line with that product, or 0 when the cart has no such
		// line, so an empty cart and a missing product look alike.
		JSONArray lines = cartLines(userId);
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("ProductID").equals(productId)) {
				return lines.getJSONObject(i).getDouble("Count");
			}
		}
		return 0;
	}

	/** A new online order of the user from "ProductID|Count$..."; its OrderNo. */
	protected static String newOrderNo(String userId, String lines) throws Exception {
		// The new order's OrderNo comes back as the Data string of the response.
		return call("/api/ShoppingCart/GenerateOrder", "UserID", userId, "OrderDetails", lines).getString("Data");
	}

	/** A new online order of the user from "ProductID|Count$...", put in the status by the operator; its ID. */
	protected static String newOrder(String userId, String lines, int status) throws Exception {
		String no = newOrderNo(userId, lines);
		// Status is set with the OrderNo, but the ID returned must be read from the order
		// afterwards, since most order screens take the ID.
		call("/admin/orders/" + no, "Status", status);
		return draftOrder(no).getString("ID");
	}

	/** The order with this OrderNo as its draft screen loads it. */
	protected static JSONObject draftOrder(String orderNo) throws Exception {
		return call("/api/Order/NewOrderDetails?OrderNo=" + orderNo).getJSONObject("Data");
	}

	/**
	 * The order by its ID, as the Detail request returns it; the apply tests read the sub-objects
	 * stored by each request from here.
	 */
	protected static JSONObject order(String orderId) throws Exception {
		return call("/api/Order/Detail?id=" + orderId).getJSONObject("Data");
	}

	/** An online order's detail, as a row of my orders opens it, once loaded. */
	protected static OrderDetailActivity openDetail(String orderId) throws Exception {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("orderID", orderId).putExtra("isOnLine", true)).setup().get();
		// tvStatusDesc stays empty until the order has loaded, so a non-empty text marks the
		// detail as ready to tap.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tvStatusDesc)).getText().length() > 0);
		return detail;
	}
}
