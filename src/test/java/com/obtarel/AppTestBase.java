package com.obtarel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.LandDivideDBManager;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.LoginActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Points the app at this machine's backend stand-in and broker (stubs/run.sh starts them), starts
 * each test from a clean install, and holds the helpers the tests share.
 */
public abstract class AppTestBase {

	protected static final String SERVER = "http://127.0.0.1:"
			+ (System.getenv("STUB_PORT") != null ? System.getenv("STUB_PORT") : "8090");

	/**
	 * Incremented by each newPhone call and added to the time, so two numbers drawn in the same
	 * microsecond still differ.
	 */
	private static int users;
	/**
	 * Line count of the server log at the start of the current test; logCode searches from this
	 * line on.
	 */
	private static int logMark;
	/**
	 * Per instance, and JUnit builds a new instance for each test, so this only ever holds the
	 * current test's services.
	 */
	private final List<ServiceController<MQTTService>> pushServices = new ArrayList<>();

	@Before
	public void pointAtThisMachine() throws Exception {
		// The app's URLs live in static fields of Data, so they are set again before each test to
		// send its requests to this machine.
		Data.NORMAL_URL = SERVER + "/api/";
		Data.WebSite_URL = SERVER;
		Data.WeiXinWebSite_URL = SERVER + "/";
		Data.MQTT_SERVERURL = "tcp://127.0.0.1:1883";
		// Taken after the URLs change and before any request of this test, so every line this test
		// causes lies past the mark.
		logMark = serverLog().size();
	}

	/**
	 * A clean install: the parameter table managers and Util's time of the last guarded click are
	 * static, so they outlive each test (its database and its clock, which starts again).
	 */
	@Before
	public void cleanInstall() {
		// Nulling these static instances drops managers that still refer to the previous test's
		// database.
		ParaSettingDBManager.myParaSetting = null;
		ParaSeriesInfoDBManager.paraSeriesInfo = null;
		LandDivideDBManager.myAddress = null;
		// With the clock starting again at zero, a last click at -1000 puts the first guarded
		// click of a test 1000 ms after it, past the 500 ms window.
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1000L);
	}

	@After
	public void stopPushServices() {
		pushServices.forEach(ServiceController::destroy);
		pushServices.clear();
	}

	/** Runs the main looper while worker threads answer, until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline, since the looper's clock is paused and does not move on its own.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs main-looper tasks that are due, such as results posted by worker threads, then
			// tests; the 20 ms sleep gives those threads time to work.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// A condition that throws ends the wait at once with its own exception; only a plain
		// timeout reaches this failure.
		fail("condition not met in 10 s");
	}

	/** Moves the paused clock past Util.isFastDoubleClick's 500 ms. */
	protected static void later() {
		// idleFor moves the paused clock a second forward and runs whatever became due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Logs in through the login screen, as a user does (seed users' password: 123456). */
	protected static LoginActivity login(String userName, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txtAccount, userName);
		type(login, R.id.txtLoginPwd, password);
		login.findViewById(R.id.btnLogin).performClick();
		// Waits for the screen to finish and for AppApplication.mUser to carry this name, because
		// later helpers read mUser's ID.
		waitFor(() -> login.isFinishing() && userName.equals(AppApplication.mUser.getUserName()));
		return login;
	}

	/** Starts the push service for the logged-in user; it stops after the test. */
	protected void startPushService() {
		// Each service gets the next start id: 1 for the first in a test, 2 for the second.
		pushServices.add(Robolectric.buildService(MQTTService.class).create().startCommand(0, pushServices.size() + 1));
	}

	/**
	 * Posts the key/value pairs as JSON to the stand-in at path ("/api/Controller/Action?query", or
	 * "/admin/table/key" for the operator hook) and returns its JSON answer.
	 */
	protected static JSONObject call(String path, Object... keyValues) throws Exception {
		Map<String, Object> body = new LinkedHashMap<>();
		// Arguments alternate key and value; LinkedHashMap keeps them in the given order, and a
		// repeated key keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put((String) keyValues[i], keyValues[i + 1]);
		}
		// The response text is parsed as JSON, so a non-JSON answer throws JSONException.
		return new JSONObject(HttpUtil.doPost(body, SERVER + path));
	}

	/** The stand-in's log (stubs/run.sh's STUB_LOG). */
	protected static List<String> serverLog() throws Exception {
		// The file named by STUB_LOG is read whole on every call, so polling callers see lines as
		// they are appended.
		return Files.readAllLines(Paths.get(System.getenv("STUB_LOG")), StandardCharsets.UTF_8);
	}

	/** The code (last word) on the newest line logged in this test that starts with prefix; waits for it. */
	protected static String logCode(String prefix) throws Exception {
		String[] code = new String[1];
		waitFor(() -> {
			List<String> lines = serverLog();
			// The loop keeps overwriting code, so the last match wins; two matching lines ending
			// in 1234 and 5678 give 5678.
			for (String line : lines.subList(logMark, lines.size())) {
				if (line.startsWith(prefix)) {
					// The code is the text after the last space; a line with no space yields the
					// whole line, as lastIndexOf gives -1.
					code[0] = line.substring(line.lastIndexOf(' ') + 1);
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	/** A mobile number no one has registered yet. */
	protected static String newPhone() {
		// Microsecond time plus the counter, cut to eight digits and zero-padded; e.g.
		// 123456789012 plus 1 gives 123456789013, whose remainder 56789013 yields 13756789013.
		return String.format("137%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
	}

	/**
	 * Registers a new user with the password 123456 through the stand-in, its company approved by the
	 * operator (named "公司" + phone) or not; returns {ID, phone}.
	 */
	protected static String[] newUser(boolean approved) throws Exception {
		String phone = newPhone();
		// Each step reads from the log a code the previous request made the server write, so the
		// steps must run in this order.
		HttpUtil.doGet(SERVER + "/api/VerifyCode/GetCheckCode?ATUdid=" + phone);
		call("/api/User/SmsCheckCode", "ObjectType", 1, "Phone", phone, "ATUdid", phone,
				"CheckCode", logCode("CAPTCHA udid=" + phone));
		call("/api/CertificationCode/ValidateMobileCertCode", "ObjectType", 1, "Phone", phone,
				"CertCode", logCode("SMS " + phone + " type=1"));
		// Register here and canLogin both send digest(password), so users made here log in with
		// the plain 123456.
		String id = call("/api/User/Register", "UserName", phone, "PassWord", digest("123456"),
				"PassWord2", digest("123456")).getJSONObject("Data").getString("ID");
		if (approved) {
			call("/admin/users/" + id, "CompanyEnabled", 30, "CompanyName", "公司" + phone);
		}
		return new String[] {id, phone};
	}

	/** The user as the stand-in keeps it (GetUserByID's Data). */
	protected static JSONObject user(String userId) throws Exception {
		return call("/api/User/GetUserByID?id=" + userId).getJSONObject("Data");
	}

	/** Whether the stand-in lets this user in with this password. */
	protected static boolean canLogin(String phone, String password) throws Exception {
		return call("/api/User/Login", "UserName", phone, "PassWord", digest(password)).getBoolean("IsSuccess");
	}

	/** Adds an address of the logged-in user through the stand-in: name, 13912345678, 佛山市<name>路1号. */
	protected static void addAddress(String name) throws Exception {
		// Needs a logged-in user, since the owner ID is taken from AppApplication.mUser.
		call("/api/Receiver/AddReceiver", "UserID", AppApplication.mUser.getID(), "Name", name, "Phone", "13912345678",
				"Address", "佛山市" + name + "路1号");
	}

	/** The logged-in user's addresses as the stand-in keeps them (the default first). */
	protected static JSONArray addresses() throws Exception {
		return call("/api/Receiver/GetListByUserId?UserID=" + AppApplication.mUser.getID()).getJSONObject("Data")
				.getJSONArray("ReceiverData");
	}

	/** A new bank card of U100 (工商银行) held by holder, added through the stand-in. */
	protected static JSONObject card(String holder) throws Exception {
		JSONArray cards = call("/api/UserBankCard/AddBankCard", "UserID", "U100", "Bank", "ICBC", "Name", holder,
				"CertificateType", "1", "CertificateNum", "440606198001011234",
				"CardNum", "6217" + String.valueOf(System.nanoTime()).substring(0, 12), "Phone", "13800000001").getJSONArray("Data");
		return cards.getJSONObject(cards.length() - 1);
	}

	private static String digest(String password) {
		// The MD5 of the password, reversed by Util.Reverse, is the form sent as PassWord.
		return Util.Reverse(Util.getMD5(password));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks the view showing this label (buttons wired by android:onClick have no id). */
	protected static void tap(Activity a, String label) {
		withText(a.getWindow().getDecorView(), label).performClick();
	}

	/** The first view under root that shows this text, or null. */
	protected static View withText(View root, String text) {
		// Depth-first in child order, a view's own text checked before its children, so the first
		// match in layout order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Testing instanceof in the loop condition makes views that are not groups skip the loop.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Row i of a list as the user sees it (header views not counted). */
	protected static View row(ListView list, int i) {
		// Builds a fresh row from the adapter on each call; e.g. with one header, row 0 is adapter
		// position 1.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Drags the list when its last row is shown (asks the next page). */
	protected static void dragAtEnd(ListView list) {
		// Selecting the last row brings it into view, and the idle lays the list out before the
		// scroll events are sent.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The list must be a direct child of a RefreshLayout; a touch-scroll then idle is the drag
		// it is shown.
		RefreshLayout pull = (RefreshLayout) list.getParent();
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The list inside the screen's pull-to-refresh layout with this id. */
	protected static ListView refreshList(Activity a, int id) {
		return ((RefreshLayout) a.findViewById(id)).getListView();
	}

	/** The view of the fragment (main screen tab or pager page) of that class. */
	protected static View fragmentView(FragmentActivity a, Class<?> page) {
		// Only fragments the support manager holds are searched, and the first of the class is
		// used; a page not added fails the test.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(page.getSimpleName() + " not shown");
	}

	/** Runs the main looper until the activity starts another one; returns its intent. */
	protected static Intent started(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so a later call on the same
		// activity waits for a newer start.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until no progress dialog covers the screen. */
	protected static void settled() throws Exception {
		// Passes when no dialog was ever shown or the latest one is hidden.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The message of the latest alert dialog, or null. */
	protected static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into the text "null".
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Confirms the latest dialog (确定). */
	protected static void confirm() {
		// Throws NullPointerException when no alert dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	protected static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Waits for the notification with this title and text; returns the intent it opens. */
	protected static Intent notified(String title, String text) throws Exception {
		Notification[] found = new Notification[1];
		waitFor(() -> {
			for (Notification n : notifications()) {
				// Title and text must both match exactly; a missing extra compares as the text
				// "null".
				if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
						&& text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
					found[0] = n;
					return true;
				}
			}
			return false;
		});
		// The intents saved for the content PendingIntent; the last of them is the one it opens.
		Intent[] opens = shadowOf(found[0].contentIntent).getSavedIntents();
		return opens[opens.length - 1];
	}
}
