package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obtarel.ui.GuideActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The program's start: the launcher, the guide on a first run, then the main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	private Intent launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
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
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.start).performClick();

		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GGHFirstRun", 0)
				.getBoolean("isFirstRun", true));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vPagerMain)).getAdapter().getCount());
		assertEquals("我的", ((TextView) home.findViewById(R.id.tvMe)).getText().toString());
	}

	@Test
	public void laterRunOpensTheMainScreenDirectly() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GGHFirstRun", 0).edit()
				.putBoolean("isFirstRun", false).commit();
		assertEquals(NewMainActivity.class.getName(), launch().getComponent().getClassName());
	}
}
