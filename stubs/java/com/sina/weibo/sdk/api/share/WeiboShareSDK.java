// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

	/**
	 * An API that finds no Weibo app installed and sends nothing.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean isWeiboAppInstalled() {
				return false;
			}

			// Always fails here; the real call registers the app key.
			public boolean registerApp() {
				return false;
			}

			public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			}
		};
	}
}
