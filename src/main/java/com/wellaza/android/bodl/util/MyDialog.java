package com.wellaza.android.bodl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框: shows the message with a confirm button that runs the caller's listener and a
 * "取消" button that only closes the dialog. It is shown here; the caller gets it back.
 */
public class MyDialog {

	public static AlertDialog getDialog(Context context, String message,
			DialogInterface.OnClickListener okListener) {
		return getDialog(context, message, "确定", okListener);
	}

	public static AlertDialog getDialog(Context context, String message,
			String okText, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(okText, okListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
