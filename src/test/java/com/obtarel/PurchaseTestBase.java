/*
 * Helpers shared by the purchase and quote cases. Some post requests, offers and confirmations
 * straight to the backend with call, and others log in and open a screen or drive a drop-down or
 * comment form. The backend helpers read back through openRequests, relying on its newest-first
 * paging to find the request or offer just made. The screen helpers return the built activity or
 * intent for the caller to check.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.obtarel.ui.EditCommentActivity;
import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.PurchaseListAvtivity;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Purchase and quote tests: requests and offers made through the backend, and the lists and drop-downs a user sees. */
public abstract class PurchaseTestBase extends AppTestBase {

	/** Logs in a new user and opens the request form from the main screen. */
	protected static FindGoodsActivity requestForm(boolean approved) throws Exception {
		login(newUser(approved)[1], "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The request form is reached through the main screen's 找货 button, and the assertion
		// checks that button's target before the form is built.
		home.findViewById(R.id.btnFindgoods).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FindGoodsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FindGoodsActivity.class, next).setup().get();
	}

	/** Logs the user ({ID, phone}) in and opens their purchase lists (Type 0 the buyer's, 1 the seller's). */
	protected static PurchaseListAvtivity lists(String[] user, int type) throws Exception {
		login(user[1], "123456");
		return Robolectric.buildActivity(PurchaseListAvtivity.class, new Intent().putExtra("Type", type)).setup().get();
	}

	/** The buyer's open requests as the stand-in pages them (newest first). */
	protected static JSONObject openRequests(String buyerId) throws Exception {
		// The returned Data holds the PagingData rows and a RecordCount.
		return call("/api/Procurement/ProcuremenDoingByPage", "UserID", buyerId).getJSONObject("Data");
	}

	/** The buyer's new request (3系 304/2B, made through the backend); returns its PNo. */
	protected static String request(String buyerId, String demand) throws Exception {
		call("/api/Procurement/AddProcurement", "UserID", buyerId, "Series", "3系", "Material", "304", "Surface", "2B",
				"OtherDemand", demand, "ThicknessStart", "1.00", "ThicknessEnd", "2.00", "WidthStart", "1000", "WidthEnd", "1250");
		// Row 0 is the newest request, so the PNo read back is the one just posted, provided the
		// buyer posts nothing else in the meantime.
		return openRequests(buyerId).getJSONArray("PagingData").getJSONObject(0).getJSONObject("Procurement").getString("PNo");
	}

	/** The seller ({ID, phone}) offers on pNo through the backend. */
	protected static void offer(String pNo, String[] seller, String price) throws Exception {
		// OfferDesc is "现货" followed by the price, which pushed offer notices repeat.
		call("/api/Offer/AddOffer", "PNo", pNo, "OfferUserID", seller[0], "OfferUserName", seller[1], "Price", price,
				"Unit", "元/吨", "OfferDesc", "现货" + price);
	}

	/** The buyer confirms the first offer on their newest open request (ConfirmWill). */
	protected static void confirmFirstOffer(String buyerId) throws Exception {
		// Each row holds its Procurement and an OfferList, and entry 0 of that list is the offer
		// confirmed.
		JSONObject row = openRequests(buyerId).getJSONArray("PagingData").getJSONObject(0);
		call("/api/Procurement/ConfirmWill", "PNo", row.getJSONObject("Procurement").getString("PNo"),
				"OfferID", row.getJSONArray("OfferList").getJSONObject(0).getString("ID"));
	}

	/** Opens the drop-down under spinner once the screen is settled and picks value when listed. */
	protected static void pick(Activity a, int spinner, String value) throws Exception {
		settled();
		// Every attempt clicks the spinner again and reads the latest popup's list. It returns
		// false until value is listed, so the wait tries again.
		waitFor(() -> {
			a.findViewById(spinner).performClick();
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (value.equals(list.getAdapter().getItem(i))) {
					// No row view is passed; the position alone selects the item.
					list.performItemClick(null, i, i);
					return true;
				}
			}
			return false;
		});
	}

	/** The list shown by the pager page of that class. */
	protected static ListView list(FragmentActivity a, Class<?> page) {
		// The pager page's root view is a RefreshLayout that wraps the ListView.
		return ((RefreshLayout) fragmentView(a, page)).getListView();
	}

	/** Rates the other side of a deal through its 评价 button; returns the comment screen's intent. */
	protected static Intent rate(Activity deal, int star, String words) throws Exception {
		deal.findViewById(R.id.btnComment).performClick();
		// The 评价 button starts the comment screen, which is built here from that intent.
		Intent next = started(deal);
		EditCommentActivity comment = Robolectric.buildActivity(EditCommentActivity.class, next).setup().get();
		comment.findViewById(star).performClick();
		type(comment, R.id.comment_count, words);
		tap(comment, "提交");
		// Waiting for the comment screen to finish makes sure submission has ended before the
		// toast is read.
		waitFor(comment::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The intent is returned so callers can check extras such as CommentedID.
		return next;
	}
}
