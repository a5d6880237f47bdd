/*
 * Shows a titled message box with a single confirm button.
 */
package com.obtarel.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框，只有一个“确定”按钮
 */
public class AlertDialogUtil {

	public static void showDialog(Context context, String title, String message) {
		// A null listener means the button only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
