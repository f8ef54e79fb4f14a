package com.wellaza.android.framework.base.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义提示: a short toast in the middle of the screen. The caller shows it.
 */
public class MyToast {

	public static Toast getToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
