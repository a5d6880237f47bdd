/*
 * Wraps Android dialogs: a progress box that the caller keeps and dismisses, and a two-button
 * confirm box that reports the choice to an IOnDialogClickListener.
 */
package com.obtarel.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtarel.listener.IOnDialogClickListener;

/**
 * 对话框：等待框显示后返回，由调用者dismiss；确认框的结果交给IOnDialogClickListener，flag 1为确定、0为取消。
 */
public class DialogUtil {

	/**
	 * The returned dialog is already showing; the caller must dismiss it.
	 */
	public static ProgressDialog showDialog(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message);
	}

	/**
	 * cancelable decides whether the back key may close the box. It is shown before being
	 * returned.
	 */
	public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static void showDialog(Context context, String title, String message, String okText,
			String cancelText, int dialogId, IOnDialogClickListener listener) {
		// Uses index 0 for callers that do not need a position.
		showDialog(context, title, message, okText, cancelText, 0, dialogId, listener);
	}

	/**
	 * index comes back to the listener as its position.
	 */
	public static void showDialog(Context context, String title, String message, String okText,
			String cancelText, final int index, final int dialogId, final IOnDialogClickListener listener) {
		// The listener must be non-null. Closing the box with the back key calls neither button,
		// so the listener hears nothing in that case.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(dialogId, 1, index, null);
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(dialogId, 0, index, null);
					}
				}).show();
	}
}
