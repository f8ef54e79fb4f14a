/*
 * Callbacks a task uses to report its result, its progress, or a failure status code.
 */
package com.wellaza.android.framework.base.executer;

public interface ExecuterListener {
	public void onExecuterFinish(Object result);
	public void onExecuterProgress(int progress);
	public void onExecuterFail(int status);
}
