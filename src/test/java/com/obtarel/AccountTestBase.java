package com.obtarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtarel.fragment.MeFragment;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.util.Util;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

/** Account tests: codes the stand-in prints to its log, plain calls to it, and fresh users. */
public abstract class AccountTestBase extends AppTestBase {

	private static int users;
	private int logMark;

	@Before
	public void markLog() throws Exception {
		logMark = log().size();
	}

	private static List<String> log() throws Exception {
		return Files.readAllLines(Paths.get(System.getenv("STUB_LOG")), StandardCharsets.UTF_8);
	}

	/** A mobile number no one has registered yet. */
	protected static String newPhone() {
		return String.format("137%04d%04d", System.currentTimeMillis() % 10000, ++users);
	}

	/** The code on the newest log line of this test that starts with prefix (waits for it). */
	protected String logCode(String prefix) throws Exception {
		AtomicReference<String> code = new AtomicReference<>();
		waitFor(() -> {
			List<String> lines = log();
			for (String line : lines.subList(logMark, lines.size())) {
				if (line.startsWith(prefix)) {
					code.set(line.substring(line.lastIndexOf(' ') + 1));
				}
			}
			return code.get() != null;
		});
		return code.get();
	}

	/** Posts body (JSON or "") to the stand-in at pathAndQuery (below /) and returns its answer. */
	protected static String post(String pathAndQuery, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/" + pathAndQuery).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** Whether the stand-in lets this user in with this password. */
	protected static boolean canLogin(String phone, String password) throws Exception {
		return post("api/User/Login?UserName=" + phone + "&PassWord=" + digest(password), "").contains("\"IsSuccess\": true");
	}

	/** Waits until an alert with this message is the latest dialog. */
	protected static void waitForAlert(String message) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view that shows this text (buttons wired by android:onClick have no id). */
	protected static void click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				click(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	/** Opens the Me tab of the main screen and returns its view. */
	protected static View meTab(NewMainActivity home) {
		home.findViewById(R.id.llMe).performClick();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MeFragment) {
				return f.getView();
			}
		}
		return null;
	}

	protected static String digest(String password) {
		return Util.Reverse(Util.getMD5(password));
	}

	/** Registers a new user with the password 123456 through the stand-in and returns the phone. */
	protected String newUser() throws Exception {
		String phone = newPhone();
		new URL(SERVER + "/api/VerifyCode/GetCheckCode?ATUdid=" + phone).openStream().close();
		post("api/User/SmsCheckCode?ObjectType=1&Phone=" + phone + "&ATUdid=" + phone + "&CheckCode="
				+ logCode("CAPTCHA udid=" + phone), "");
		post("api/CertificationCode/ValidateMobileCertCode?ObjectType=1&Phone=" + phone + "&CertCode="
				+ logCode("SMS " + phone + " type=1"), "");
		post("api/User/Register?UserName=" + phone + "&PassWord=" + digest("123456") + "&PassWord2=" + digest("123456"), "");
		return phone;
	}
}
