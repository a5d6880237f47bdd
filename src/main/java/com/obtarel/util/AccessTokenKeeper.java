/*
 * Persists a Weibo OAuth token string and its expiry time in a private preferences file.
 */
package com.obtarel.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权的Token
 */
public class AccessTokenKeeper {

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously before returning. The stored expiry is the absolute time
		// from getExpiresTime, not a duration.
		context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken())
				.putLong("expires_in", token.getExpiresTime()).commit();
	}
}
