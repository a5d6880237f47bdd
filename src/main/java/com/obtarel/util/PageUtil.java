/*
 * Opens activities: plainly, for a result with a request code, or with the title row, detail rows
 * and search criteria used by the plan and roll detail pages.
 */
package com.obtarel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;

import java.io.Serializable;
import java.util.List;

/**
 * 页面跳转
 */
public class PageUtil {

	public static void jump2Activity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 打开开平/卷带详情页，extras "TITLE"、"DATA"、"SERCH"
	 */
	public static void jump2Activity(Activity activity, Class<?> cls,
			OpenQueryGroupByPage_Res.Data.PagingData title,
			List<QueryGroupByPageDetail_Res.Data.PagingData> data,
			OpenQueryGroupByPage serch) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("TITLE", title);
		// List itself is not Serializable. The cast selects the Serializable overload of putExtra,
		// so the list passed in must be a serializable implementation.
		intent.putExtra("DATA", (Serializable) data);
		intent.putExtra("SERCH", serch);
		activity.startActivity(intent);
	}

	public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		// The result comes back to this activity's onActivityResult with the same request code.
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}
}
