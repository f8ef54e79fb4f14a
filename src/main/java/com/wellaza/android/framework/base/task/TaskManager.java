/*
 * Keeps one lazily created TaskManager; every task it is given, and every reset, goes to its
 * single TaskQueue.
 */
package com.wellaza.android.framework.base.task;

/**
 * The app's one ordered TaskQueue.
 */
public class TaskManager {
	private static TaskManager instance;

	private TaskQueue queue = new TaskQueue("TaskManager");

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public void addTask(Task task) {
		queue.addTask(task);
	}

	public void reset() {
		queue.reset();
	}
}
