// Stand-in for the Tencent QQ SDK (com.tencent.tauth, not served by any registry): no network, only lets ShareActivity run.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Never calls the listener; the real method decodes the result for it.
	 */
	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public void releaseResource() {
	}

	/**
	 * Shares nothing: the listener gets onCancel.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}
}
