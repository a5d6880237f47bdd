/*
 * Passes the total time and the tick interval, both in milliseconds, straight to
 * android.os.CountDownTimer.
 */
package com.obtarel.util;

/**
 * 倒计时（重发验证码）：subclasses give onTick and onFinish.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
