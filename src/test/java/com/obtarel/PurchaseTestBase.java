package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.ui.EditCommentActivity;
import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Purchase and quote tests: fresh users, requests and offers made through the backend, and finding what a user sees. */
public abstract class PurchaseTestBase extends AppTestBase {

	/** Posts the key/value pairs to the backend stand-in ("Controller/Action", or "/admin/..." for the operator hook). */
	protected static JSONObject call(String path, Object... kv) throws Exception {
		Map<String, Object> body = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			body.put((String) kv[i], kv[i + 1]);
		}
		return new JSONObject(HttpUtil.doPost(body, SERVER + (path.startsWith("/") ? path : "/api/" + path)));
	}

	/** The last code the server printed on a line starting with prefix (captcha and SMS codes). */
	private static String code(String prefix) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getenv("STUB_LOG")));
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(prefix)) {
				return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
			}
		}
		throw new AssertionError("no " + prefix);
	}

	/** Registers a new user (password 123456) whose company the operator approved; returns {ID, phone}. */
	protected static String[] company() throws Exception {
		return user(true);
	}

	/** Registers a new user (password 123456), with or without the operator's company approval; returns {ID, phone}. */
	protected static String[] user(boolean approved) throws Exception {
		String phone = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
		HttpUtil.doGet(SERVER + "/api/VerifyCode/GetCheckCode?ATUdid=" + phone);
		call("User/SmsCheckCode", "Phone", phone, "ObjectType", 1, "ATUdid", phone, "CheckCode", code("CAPTCHA udid=" + phone));
		call("CertificationCode/ValidateMobileCertCode", "Phone", phone, "ObjectType", 1, "CertCode", code("SMS " + phone));
		String pwd = Util.Reverse(Util.getMD5("123456"));
		String id = call("User/Register", "UserName", phone, "PassWord", pwd, "PassWord2", pwd).getJSONObject("Data").getString("ID");
		if (approved) {
			call("/admin/users/" + id, "CompanyEnabled", 30, "CompanyName", "公司" + phone);
		}
		return new String[] {id, phone};
	}

	/** Logs in a new user and opens the request form from the main screen. */
	protected static FindGoodsActivity requestForm(boolean approved) throws Exception {
		login(user(approved)[1], "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.btnFindgoods).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FindGoodsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FindGoodsActivity.class, next).setup().get();
	}

	/** The buyer's new request (3系 304/2B, made through the backend); returns its PNo. */
	protected static String request(String buyerId, String demand) throws Exception {
		call("Procurement/AddProcurement", "UserID", buyerId, "Series", "3系", "Material", "304", "Surface", "2B",
				"OtherDemand", demand, "ThicknessStart", "1.00", "ThicknessEnd", "2.00", "WidthStart", "1000", "WidthEnd", "1250");
		return call("Procurement/ProcuremenDoingByPage", "UserID", buyerId, "PageIndex", 1, "PageSize", 1)
				.getJSONObject("Data").getJSONArray("PagingData").getJSONObject(0).getJSONObject("Procurement").getString("PNo");
	}

	/** The seller's offer on pNo, made through the backend. */
	protected static void offer(String pNo, String[] seller, String price) throws Exception {
		call("Offer/AddOffer", "PNo", pNo, "OfferUserID", seller[0], "OfferUserName", seller[1], "Price", price,
				"Unit", "元/吨", "OfferDesc", "现货" + price);
	}

	/** The buyer confirms the first offer on their newest open request (ConfirmWill). */
	protected static void confirmFirstOffer(String buyerId) throws Exception {
		JSONObject row = call("Procurement/ProcuremenDoingByPage", "UserID", buyerId, "PageIndex", 1, "PageSize", 1)
				.getJSONObject("Data").getJSONArray("PagingData").getJSONObject(0);
		call("Procurement/ConfirmWill", "PNo", row.getJSONObject("Procurement").getString("PNo"),
				"OfferID", row.getJSONArray("OfferList").getJSONObject(0).getString("ID"));
	}

	/** Waits until no progress dialog covers the screen. */
	protected static void settled() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the drop-down under spinner once the screen is settled and picks value when listed. */
	protected static void pick(final Activity a, final int spinner, final String value) throws Exception {
		settled();
		waitFor(() -> {
			a.findViewById(spinner).performClick();
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (value.equals(list.getAdapter().getItem(i))) {
					list.performItemClick(null, i, i);
					return true;
				}
			}
			return false;
		});
	}

	/** The list shown by the pager page of that class. */
	protected static ListView list(FragmentActivity a, Class<?> page) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return ((RefreshLayout) f.getView()).getListView();
			}
		}
		throw new AssertionError(page.getSimpleName() + " not shown");
	}

	/** Drags the list when its last row is shown (asks the next page). */
	protected static void dragAtEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		RefreshLayout pull = (RefreshLayout) list.getParent();
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Rates the other side of a deal through its 评价 button; returns the comment screen's intent. */
	protected static Intent rate(Activity deal, int star, String words) throws Exception {
		deal.findViewById(R.id.btnComment).performClick();
		Intent next = started(deal);
		EditCommentActivity comment = Robolectric.buildActivity(EditCommentActivity.class, next).setup().get();
		comment.findViewById(star).performClick();
		fill(comment, R.id.comment_count, words);
		tap(comment, "提交");
		waitFor(() -> comment.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		return next;
	}

	/** Confirms the latest dialog (确定). */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Runs the main looper until the activity starts another one; returns its intent. */
	protected static Intent started(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Row i of a list as the user sees it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	protected static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks the view showing this label (a button without id). */
	protected static void tap(Activity a, String label) {
		withText(a.getWindow().getDecorView(), label).performClick();
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
