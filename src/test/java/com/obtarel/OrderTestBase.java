package com.obtarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obtarel.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * For the shop and order screens: the stand-in's state through plain HTTP, the paused clock moved
 * past the double-click guard, and a launch path for the screens that host child activities.
 */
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
			return false;
		}
	}

	/**
	 * Robolectric starts each test's clock again while Util keeps the time of the last guarded
	 * click, which could then fall less than 500 ms before this test's first click.
	 */
	@Before
	public void forgetLastClick() {
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1000L);
	}

	/** Calls the stand-in (POST when body is given) and returns its reply. */
	protected static JSONObject api(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int n; (n = in.read()) != -1;) {
				b.write(n);
			}
		}
		return new JSONObject(b.toString("UTF-8"));
	}

	/** How many of a product the user's cart holds. */
	protected static double inCart(String userId, String productId) throws Exception {
		org.json.JSONArray lines = api("/api/ShoppingCart/GetProductListByUserId?id=" + userId, null)
				.getJSONObject("Data").getJSONArray("ShoppingCartProduct");
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("ProductID").equals(productId)) {
				return lines.getJSONObject(i).getDouble("Count");
			}
		}
		return 0;
	}

	/** A new online order of the user from "ProductID|Count$...", put in the status by the operator; its ID. */
	protected static String newOrder(String userId, String lines, int status) throws Exception {
		String no = api("/api/ShoppingCart/GenerateOrder", "{\"UserID\":\"" + userId + "\",\"OrderDetails\":\""
				+ lines + "\"}").getString("Data");
		api("/admin/orders/" + no, "{\"Status\":" + status + "}");
		return api("/api/Order/NewOrderDetails?OrderNo=" + no, null).getJSONObject("Data").getString("ID");
	}

	protected static JSONObject order(String orderId) throws Exception {
		return api("/api/Order/Detail?id=" + orderId, null).getJSONObject("Data");
	}

	/** Registers a new user (password 123456) whose company the operator approves; its phone. */
	protected static String newBuyer() throws Exception {
		String phone = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
		String pwd = Util.Reverse(Util.getMD5("123456"));
		new URL(SERVER + "/api/VerifyCode/GetCheckCode?ATUdid=" + phone).openStream().close();
		api("/api/User/SmsCheckCode?ObjectType=1&Phone=" + phone + "&ATUdid=" + phone + "&CheckCode=" + logged("CAPTCHA udid=" + phone), "");
		api("/api/CertificationCode/ValidateMobileCertCode?ObjectType=1&Phone=" + phone + "&CertCode="
				+ logged("SMS " + phone), "");
		api("/api/User/Register?UserName=" + phone + "&PassWord=" + pwd + "&PassWord2=" + pwd, "");
		api("/admin/users/" + phone, "{\"CompanyEnabled\":30}");
		return phone;
	}

	/** The last word of the stand-in's last log line that starts with prefix (a code it printed). */
	private static String logged(String prefix) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Paths.get(System.getenv("STUB_LOG")), StandardCharsets.UTF_8)) {
			if (line.startsWith(prefix)) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** Moves the paused clock past Util.isFastDoubleClick's 500 ms. */
	protected static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
