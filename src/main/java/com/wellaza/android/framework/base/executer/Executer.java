/*
 * Abstract runnable task that reports to an ExecuterListener. start hands the task to
 * ExecuterPool, and stop only sets isStopped, which each run implementation must check itself.
 */
package com.wellaza.android.framework.base.executer;

public abstract class Executer implements Runnable {
	protected ExecuterListener executerListener;
	
	protected Object result;
	protected boolean isStopped;
	
	public Executer() {
		
	}
	
	public Executer(ExecuterListener listener) {
		executerListener = listener;
	}
	
	public void setExecuterListener(ExecuterListener listener) {
		executerListener = listener;
	}
	
	public ExecuterListener getExecuterListener() {
		return executerListener;
	}
	
	public void start() {
		ExecuterPool.run(this);
	}
	
	public void stop() {
		isStopped = true;
	}
}
