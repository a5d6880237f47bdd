/*
 * The request form's picture list is opened only to check its target. The voice list then records
 * by holding the record button for three seconds of main-looper time, after which the list holds
 * one recording labelled with that length.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.FindGoodsPicListActivity;
import com.obtarel.ui.FindGoodsVoiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The request form's 拍照找货 and 语音找货 lists: holding the record button keeps a recording in the list. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseVoiceTest extends PurchaseTestBase {

	@Test
	public void voiceSearchListsTheNewRecording() throws Exception {
		FindGoodsActivity find = requestForm(true);
		tap(find, "拍照找货");
		Intent pictures = shadowOf(find).getNextStartedActivity();
		assertEquals(FindGoodsPicListActivity.class.getName(), pictures.getComponent().getClassName());
		// The picture list is only built and set up; nothing is read from it.
		Robolectric.buildActivity(FindGoodsPicListActivity.class, pictures).setup();
		tap(find, "语音找货");
		FindGoodsVoiceListActivity voice = Robolectric.buildActivity(FindGoodsVoiceListActivity.class,
				shadowOf(find).getNextStartedActivity()).setup().get();
		View button = voice.findViewById(R.id.recordButton);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Idling the main looper for 3 seconds advances its clock between press and release, so
		// the recording lasts 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ListView list = refreshList(voice, R.id.clv_collection);
		assertEquals(1, list.getAdapter().getCount());
		// Three seconds held shows as 3".
		assertEquals("3\"", text(row(list, 0), R.id.recorder_time));
	}
}
