package com.obtarel;

import static org.junit.Assert.fail;

import android.widget.EditText;

import com.obtarel.constants.Data;
import com.obtarel.ui.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Points the app at this machine's backend stand-in and broker (stubs/run.sh starts them). */
public abstract class AppTestBase {

	protected static final String SERVER = "http://127.0.0.1:"
			+ (System.getenv("STUB_PORT") != null ? System.getenv("STUB_PORT") : "8090");

	@Before
	public void pointAtThisMachine() {
		Data.NORMAL_URL = SERVER + "/api/";
		Data.WebSite_URL = SERVER;
		Data.WeiXinWebSite_URL = SERVER + "/";
		Data.MQTT_SERVERURL = "tcp://127.0.0.1:1883";
	}

	/** Runs the main looper while worker threads answer, until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in 10 s");
	}

	/** Logs in through the login screen, as a user does (seed users' password: 123456). */
	protected static LoginActivity login(String userName, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtAccount)).setText(userName);
		((EditText) login.findViewById(R.id.txtLoginPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> login.isFinishing());
		return login;
	}
}
