/*
 * Thread subclass that runs the given Runnable, with an optional thread name; its run only
 * delegates to Thread's run.
 */
package com.wellaza.android.framework.base.executer;

import java.util.concurrent.atomic.AtomicInteger;

public class ExecuterThread extends Thread {
	final static boolean isDebug = false;
	final static AtomicInteger created = new AtomicInteger();
	final static AtomicInteger alive =  new AtomicInteger();
	
	public ExecuterThread(Runnable runnable, String name) {
		super(runnable, name);
	}
	
	public ExecuterThread(Runnable runnable) {
		super(runnable);
	}
	
	@Override
	public void run() {
		super.run();
	}
}
