/*
 * Tests the message settings screen: its voice and vibration switches and its ring choice. It
 * checks that these survive closing and reopening the screen through the "Setting" preferences. It
 * also tests the share sheet when neither 微信 nor 微博 is installed. Ring sounds play through
 * ShadowMediaPlayer, which the Before hook sets up first.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.obtarel.ui.SettingActivity;
import com.obtarel.ui.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Message settings (switches and ring, kept in SharedPreferences "Setting") and sharing. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {

	@Before
	public void ringsCanPlay() {
		// Gives every ring a length of 1000 ms and no preparation delay, so the shadow player
		// accepts any sound the screen sets.
		ShadowMediaPlayer.setMediaInfoProvider(ring -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static CheckBox box(SettingActivity s, int id) {
		return (CheckBox) s.findViewById(id);
	}

	@Test
	public void switchesAndRingAreKept() {
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity s = screen.get();
		// The defaults are voice on and ring 1.
		assertTrue(box(s, R.id.cbAllowVioce).isChecked());
		assertTrue(box(s, R.id.sound1).isChecked());
		box(s, R.id.cbAllowVioce).performClick();
		box(s, R.id.cbAllowShock).performClick();
		// The ring boxes act as one choice: checking ring 3 clears ring 1.
		box(s, R.id.sound3).performClick();
		assertFalse(box(s, R.id.sound1).isChecked());
		// The screen is taken through to destroy before the preferences are read, so values saved
		// when leaving are included.
		screen.pause().stop().destroy();

		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
		assertFalse(saved.getBoolean("AllowVioce", true));
		assertFalse(saved.getBoolean("AllowShock", true));
		// Each default passed is the opposite of the expected value, so a missing key fails the
		// assert. AllowNotice was never touched and stays true.
		assertTrue(saved.getBoolean("AllowNotice", false));
		assertEquals(3, saved.getInt("SoundNum", 0));
		// A fresh screen must show the choices it read back from the preferences.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(box(again, R.id.cbAllowVioce).isChecked());
		assertTrue(box(again, R.id.sound3).isChecked());
		assertFalse(box(again, R.id.sound1).isChecked());
	}

	@Test
	public void tappingTheChosenRingKeepsIt() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Tapping the ring already chosen keeps it checked instead of clearing it. Tapping ring 2
		// twice likewise leaves ring 2 chosen and ring 1 clear.
		box(s, R.id.sound1).performClick();
		assertTrue(box(s, R.id.sound1).isChecked());
		box(s, R.id.sound2).performClick();
		box(s, R.id.sound2).performClick();
		assertTrue(box(s, R.id.sound2).isChecked());
		assertFalse(box(s, R.id.sound1).isChecked());
	}

	@Test
	public void sharingAsksForTheMissingApps() throws Exception {
		login("13800000001", "123456");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		View sheet = share.getWindow().getDecorView();
		((View) withText(sheet, "微信").getParent()).performClick();
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
		((View) withText(sheet, "微博").getParent()).performClick();
		assertEquals("请先安装新浪微博客户端！", ShadowToast.getTextOfLatestToast());
		tap(share, "取消");
		assertTrue(share.isFinishing());
	}
}
