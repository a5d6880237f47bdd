/*
 * Messages are published to a local MQTT broker on the user's phone topic, and the push service
 * started for that logged-in user turns them into notifications. The cases check titles, texts,
 * the screen opened, the tone, and the effects of messages 50 and 51. publish waits for the total
 * count of notifications, so each case passes a running total each time it publishes again.
 */
package com.obtarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;

import com.obtarel.constants.AppApplication;
import com.obtarel.service.MQTTService;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.SettingActivity;
import com.obtarel.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** Pushed messages: the operator's messages to a logged-in user become notifications; 51 logs out. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

	/**
	 * The new user's phone, used as the topic that publish sends to.
	 */
	private String phone;

	/** A new user (its own topic and client id), logged in, with the push service running. */
	private void startForNewUser() throws Exception {
		phone = newUser(false)[1];
		login(phone, "123456");
		startPushService();
	}

	/** Publishes as the operator does (README), and waits for the count of notifications. */
	private List<Notification> publish(String json, int expected) throws Exception {
		new ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", "1883", "-q", "2", "-t", phone,
				"-m", json).inheritIO().start().waitFor();
		waitFor(() -> notifications().size() == expected);
		return notifications();
	}

	private static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void operatorMessagesShowNotifications() throws Exception {
		startForNewUser();
		Notification n = publish("{\"MessageType\":4,\"Data\":{\"Message\":\"您的订单已确认\"}}", 1).get(0);
		assertEquals("订单确认消息", title(n));
		assertEquals("您的订单已确认", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntents()[0];
		assertEquals(OrderFregmentActivity.class.getName(), opens.getComponent().getClassName());
		// With a default of true, this passes only if the extra is present and set to false.
		assertFalse(opens.getBooleanExtra("isBusy", true));

		publish("{\"MessageType\":5,\"Data\":{\"Message\":\"您有新的订单\"}}", 2);
		List<Notification> all = publish("{\"MessageType\":3,\"Data\":{\"Message\":\"对方拒绝了你的价格\"}}", 3);
		// Titles are compared as a set, so their arrival order does not matter.
		assertEquals(new HashSet<>(Arrays.asList("订单确认消息", "生成订单消息", "议价消息")),
				all.stream().map(PushTest::title).collect(Collectors.toSet()));
		// Type 50 with CompanyEnabled 30 marks the company as enabled in the app.
		publish("{\"MessageType\":50,\"Data\":{\"Alert\":\"企业认证已通过\",\"CompanyEnabled\":30}}", 4);
		assertTrue(AppApplication.isCompanyEnabled());
	}

	@Test
	public void pushRingsTheToneChosenInSettings() throws Exception {
		startForNewUser();
		// The provider gives every media source a duration of 1000 ms, so MediaPlayer can prepare
		// the ring.
		ShadowMediaPlayer.setMediaInfoProvider(ring -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.sound3).performClick();
		Notification n = publish("{\"MessageType\":4,\"Data\":{\"Message\":\"您的订单已确认\"}}", 1).get(0);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The notification sound URI ends with a raw resource ID, and its bytes must equal ring3,
		// the tone chosen by sound3.
		assertArrayEquals(StringUtil.InputStreamTOByte(res.openRawResource(R.raw.ring3)),
				StringUtil.InputStreamTOByte(res.openRawResource(Integer.parseInt(n.sound.getLastPathSegment()))));
	}

	@Test
	public void disabledAccountIsLoggedOut() throws Exception {
		startForNewUser();
		Notification n = publish("{\"MessageType\":51,\"Data\":{\"Alert\":\"您的账号已被禁用\",\"Enabled\":false}}", 1).get(0);
		// For type 51 the sound's last path segment names an asset, and opening it fails if that
		// asset does not exist.
		RuntimeEnvironment.getApplication().getAssets().open(n.sound.getLastPathSegment()).close();
		assertFalse(AppApplication.isLogin());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0)
				.getString("UserName", ""));
		// Logging out also stops the push service.
		assertEquals(MQTTService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}
}
