/*
 * Tests start-up: WelcomeActivity, then GuideActivity on a first run or NewMainActivity on later
 * runs, using the isFirstRun flag in the GGHFirstRun preferences. launch builds the welcome screen
 * and idles the main looper so its delayed step runs, then returns the intent it started. restart
 * imitates a new process by re-running the Application's onCreate before launching. Together with
 * startedServices, it checks whether a saved login survives and whether MQTTService is started.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.obtarel.fragment.MeFragment;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.GuideActivity;
import com.obtarel.ui.LogoutActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: the launcher, the guide on a first run, then the main screen's four tabs; a later
 * start keeps the saved login; back on the welcome screen ends the start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	private Intent launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Idling the main looper for 2 seconds lets the welcome screen's delayed step run. The
		// intent it started is returned, or null if none was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
		Intent next = launch();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Item 3 is the last of the four pages, counting from 0.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.start).performClick();

		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		// getBoolean defaults to true here, so this passes only if the guide stored an explicit
		// false.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GGHFirstRun", 0)
				.getBoolean("isFirstRun", true));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vPagerMain)).getAdapter().getCount());
		assertEquals("我的", ((TextView) home.findViewById(R.id.tvMe)).getText().toString());
	}

	@Test
	public void aGuideRecreatedOnItsLastPageStillOpensTheMainScreen() {
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// recreate tears down the guide and rebuilds it while it sits on its last page. Its start
		// button must still lead to the main screen.
		GuideActivity guide = controller.recreate().get();
		guide.findViewById(R.id.start).performClick();
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startsOnAPhoneThatDeniesItsPhoneState() {
		// The phone state permission is withheld, and the Application's onCreate is re-run so that
		// start-up runs under the denial. The launcher must still reach the guide.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void laterRunOpensTheMainScreenDirectly() {
		// Storing false marks the first run as done, so launch goes straight to the main screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("GGHFirstRun", 0).edit()
				.putBoolean("isFirstRun", false).commit();
		assertEquals(NewMainActivity.class.getName(), launch().getComponent().getClassName());
	}

	/** A new process: the Application's onCreate, then the launcher; returns the 我的 tab. */
	private View restart() throws Exception {
		// Clearing started services first means the queue afterwards holds only what this restart
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		RuntimeEnvironment.getApplication().onCreate();
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, launch()).setup().get();
		home.findViewById(R.id.llMe).performClick();
		settled();
		return fragmentView(home, MeFragment.class);
	}

	private static List<String> startedServices() {
		List<String> started = new ArrayList<>();
		// Each getNextStartedService call removes the intent it returns. The loop drains the queue
		// until it gets null, so a later call sees only services started since.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		return started;
	}

	@Test
	public void laterStartKeepsTheLoggedInUserUntilLogout() throws Exception {
		login("13800000001", "123456");
		RuntimeEnvironment.getApplication().getSharedPreferences("GGHFirstRun", 0).edit()
				.putBoolean("isFirstRun", false).commit();
		View me = restart();
		// After a restart the saved login holds: the login prompt is hidden, the nickname is shown
		// and MQTTService is started.
		assertEquals(View.GONE, me.findViewById(R.id.tvLogin).getVisibility());
		assertEquals("佛山钢材", text(me, R.id.tvNickNmae));
		assertTrue(startedServices().contains(MQTTService.class.getName()));

		// Submitting on the logout screen ends the login. The next restart shows the login prompt
		// and starts no MQTTService.
		Robolectric.buildActivity(LogoutActivity.class).setup().get().findViewById(R.id.btnSubmit).performClick();
		me = restart();
		assertEquals(View.VISIBLE, me.findViewById(R.id.tvLogin).getVisibility());
		assertFalse(startedServices().contains(MQTTService.class.getName()));
	}

	@Test
	public void backOnTheWelcomeScreenOpensNothing() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Back is pressed before the 2-second delay. After idling past it, nothing must have been
		// started.
		welcome.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
