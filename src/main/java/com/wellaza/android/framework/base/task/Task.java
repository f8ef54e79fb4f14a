package com.wellaza.android.framework.base.task;

import com.wellaza.android.framework.base.executer.ExecuterListener;
import com.wellaza.android.framework.base.massage.LifeHandler;

/**
 * A unit of work that TaskQueue runs by priority. It is the listener of the executer it starts,
 * and tells its taskListener when that executer ends, so the queue moves on.
 */
public abstract class Task implements ExecuterListener {
	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;

	protected TaskListener taskListener;
	protected int priority;
	protected int status = STATUS_WAITING;
	protected String tag;
	protected String subTag;

	public Task(LifeHandler handler) {
	}

	public void execute() {
		status = STATUS_RUNNING;
		onExecute();
	}

	public void pause(boolean isInQueue) {
		status = STATUS_PAUSED;
		onPause(isInQueue);
	}

	public void destroy() {
		status = STATUS_FINISHED;
		onDestroy();
	}

	public int getStatus() {
		return status;
	}

	public int getPriority() {
		return priority;
	}

	public String getTag() {
		return tag;
	}

	public String getSubTag() {
		return subTag;
	}

	public void setTaskListener(TaskListener listener) {
		taskListener = listener;
	}

	@Override
	public void onExecuterFinish(Object result) {
		status = STATUS_FINISHED;
		try {
			onFinish(result);
		} finally {
			finished(result);
		}
	}

	@Override
	public void onExecuterFail(int reasonCode) {
		status = STATUS_FINISHED;
		try {
			onFail(reasonCode);
		} finally {
			finished(null);
		}
	}

	@Override
	public void onExecuterProgress(int progress) {
		onProgress(progress);
	}

	// Subclasses tell the listener only when they post a result; the queue ignores a second call.
	private void finished(Object result) {
		if (taskListener != null) {
			taskListener.onTaskFinish(this, result);
		}
	}

	protected abstract Object onExecute();

	protected abstract void onFinish(Object result);

	protected abstract void onFail(int reasonCode);

	protected abstract void onProgress(int progress);

	protected abstract void onPause(boolean isInQueue);

	protected abstract void onDestroy();
}
