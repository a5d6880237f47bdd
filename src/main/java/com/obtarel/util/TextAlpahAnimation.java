/*
 * Fades a TextView's text colour in or out by moving the alpha byte one unit per step. The
 * constructors apply the starting alpha to the view at once. start() then runs a thread that
 * sleeps TIME ms between steps and posts messages to a Handler. The Handler changes the colour on
 * its own thread and, after the last step, calls the listener. Because the Handler is created with
 * the object, the object must be built on a thread with a Looper, typically the UI thread.
 */
package com.obtarel.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 文件名:TextAlpahAnimation.java
 * 功    能:简易的TextView透明度动画
 */
public class TextAlpahAnimation {
	private TextView tv;
	private int startAlpah = 00000000;
	private int stopAlpah = 255;
	private int TIME = 12;
	private textAnimationListener mtextAnimationListener;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Adding 0x01000000 raises alpha by one and leaves RGB unchanged. The step is
				// relative to the current colour, so a colour set elsewhere during the run shifts
				// where the fade ends.
				tv.setTextColor(tv.getCurrentTextColor() + 0X01000000);
				break;
			case 2:
				tv.setTextColor(tv.getCurrentTextColor() - 0X01000000);
				break;
			case 3:
				if (mtextAnimationListener != null) {
					mtextAnimationListener.finish();
				}
				break;
			default:
				break;
			}

		};
	};

	public TextAlpahAnimation(TextView tv) {
		this.tv = tv;
		int color = tv.getCurrentTextColor();
		// Masking keeps RGB, and 0x01000000 times alpha fills the top byte. For 255 the product
		// overflows to a negative int, which is exactly the 0xFF alpha bit pattern.
		tv.setTextColor((color & 0X00ffffff) + 0X01000000 * startAlpah);

	}

	public TextAlpahAnimation(TextView tv, int time, int startAlpah2,
			int stopAlpah2) {
		this.tv = tv;

		if (startAlpah2 < 0) {
			startAlpah2 = 0;
		} else if (startAlpah2 > 255) {
			startAlpah2 = 255;
		}

		if (stopAlpah2 < 0) {
			stopAlpah2 = 0;
		} else if (stopAlpah2 > 255) {
			stopAlpah2 = 255;
		}

		stopAlpah = stopAlpah2;
		startAlpah = startAlpah2;

		// Start and stop must differ, or this divides by zero. For example, time 510 from 0 to 255
		// gives 2 ms per step, while time 100 gives 0, meaning no pause between steps.
		TIME = time / Math.abs(stopAlpah - startAlpah);

		int color = tv.getCurrentTextColor();
		tv.setTextColor((color & 0X00ffffff) + 0X01000000 * startAlpah2);
	}

	// 开始动画
	public void start() {
		final Thread thead = new Thread() {
			public void run() {
				if (stopAlpah > startAlpah) {
					// Runs stop minus start times, one alpha unit each, so the fade ends exactly
					// at stop.
					for (int i = startAlpah; i < stopAlpah; i++) {
						try {
							sleep(TIME);
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// finish() is posted to the Handler's thread after the last step, and is
					// skipped if no listener was set.
					handler.sendEmptyMessage(3);
				} else {
					for (int i = stopAlpah; i < startAlpah; i++) {
						try {
							sleep(TIME);
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(3);
				}
			};
		};
		thead.start();
	}

	public void setAnimationListener(textAnimationListener Listener) {
		this.mtextAnimationListener = Listener;
	}

	public interface textAnimationListener {

		void finish();
	}
}
