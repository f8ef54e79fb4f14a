/*
 * A progress dialog whose back press, when cancelable, resets the shared TaskManager, clears the
 * owning activity's task-running flag and cancels itself.
 */
package com.wellaza.android.framework.base.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.task.TaskManager;

public class BaseProgressDialog extends ProgressDialog {
	private Context context;

	private boolean isCancelable() {
		return cancelable;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// Mirrored here so onBackPressed can test it; it starts true until set.
		this.cancelable = flag;
	}

	private boolean cancelable = true;

	public BaseProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onBackPressed() {
		if (isCancelable()) {
			TaskManager.getInstance().reset();
			((BaseActivity) (context)).setTaskRunning(false);
			cancel();
		}
	}
}
