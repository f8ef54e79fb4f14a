/*
 * Callback through which a task tells its queue it finished or paused.
 */
package com.wellaza.android.framework.base.task;

public interface TaskListener {
	void onTaskFinish(Task task, Object data);
	void onTaskPause(Task task,  boolean isInQueue);
}
