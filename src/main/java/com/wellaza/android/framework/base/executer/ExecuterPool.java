/*
 * Runs each submitted Runnable on a shared cached pool. The pool reuses idle threads and makes new
 * ones when all are busy; its daemon threads, named by a shared counter, do not keep the process
 * alive.
 */
package com.wellaza.android.framework.base.executer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The worker threads that Executer.start runs on.
 */
public class ExecuterPool {
	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new ExecuterThread(runnable, "Executer-" + ExecuterThread.created.incrementAndGet());
			// As daemon threads, running work does not stop the JVM from exiting.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void run(Runnable runnable) {
		pool.execute(runnable);
	}
}
