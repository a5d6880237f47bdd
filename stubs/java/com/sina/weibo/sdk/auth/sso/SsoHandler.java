// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * Without a Weibo app the authorisation is cancelled at once.
	 */
	public void authorizeClientSso(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/**
	 * Drops the result; the real handler passes it to the auth listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
