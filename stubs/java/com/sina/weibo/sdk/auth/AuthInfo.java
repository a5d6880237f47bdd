// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	/**
	 * Ignores every argument; the real class keeps them for authorisation.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
