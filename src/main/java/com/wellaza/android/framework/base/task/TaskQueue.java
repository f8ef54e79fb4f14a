/*
 * Keeps tasks in a Vector and decides when each one runs. An unordered queue starts every added
 * task at once. An ordered queue keeps tasks in descending priority, first come first served among
 * equals, and normally runs one at a time, pausing a lower-priority running task when a higher one
 * arrives. The queue makes itself each task's listener, so finish and pause callbacks remove the
 * task and start the one that moved into its slot if nothing else is running. Tasks are matched by
 * tag and subTag.
 */
package com.wellaza.android.framework.base.task;

import com.wellaza.android.framework.utils.MyLogger;

import java.util.Vector;

class TaskQueue implements TaskListener
{	
	static String TAG = "TaskQueue";
	String name;
	
	boolean isOrdered = true;
	
	Vector<Task> tasks;
	
	TaskQueue()
	{
		tasks = new Vector<Task>();
	}
		
	TaskQueue(String name)
	{
		this();
		this.name = name;
	}
	
	TaskQueue(String name, boolean isOrdered)
	{
		this(name);
		this.isOrdered = isOrdered;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean isOrdered()
	{
		return this.isOrdered;
	}
	
	
	
	public synchronized void addTask(Task task)
	{
		// A task whose tag and subTag pair is already queued is rejected; a null tag or subTag
		// never matches.
		if(task == null || contain(task))
			return;
		
		if(!isOrdered)
		{
			task.setTaskListener(this);
			tasks.add(task);
			task.execute();
			return;
		}
		
	
		//start to find the insert position with lower priority according the order of first come first run
		int pri = task.getPriority();
		int insertAt = 0; 
		boolean forceRun = false;
		int size = tasks.size();
		
		if(size == 0)
		{
			insertAt = 0;
			forceRun = true;
		}
		else
		{
		
			// insertAt becomes the index of the first strictly lower-priority task, or size if
			// there is none. With priorities [5,3,3], a new 4 gives 1 and a new 3 gives 3.
			for(int j = 0; j < size; j++)
			{
				Task tmp = tasks.get(j);
			
				if(tmp == null)
					continue;
			
				if(tmp.getPriority() < pri)
				{
					insertAt = j; //find the first lower task' index
					//iterate from first lower task and pause the first lower & running task
					MyLogger.logD(TAG, "find the first lower task at = " + insertAt);
				
					// From the insert point, pauses the first running lower-priority task with
					// isInQueue true, so it stays queued, and sets forceRun so the newcomer
					// starts.
					for(int i = insertAt; i < tasks.size(); i++)
					{
						Task t = tasks.get(i);
						if(t == null)
							continue;
					
						// status 1 means running
						if(t.getPriority() < pri && t.getStatus() == Task.STATUS_RUNNING)
						{
							t.pause(true);
							MyLogger.logD(TAG, "pause the lower priority task = " + t.getTag() + " : " + t.getSubTag());
							forceRun = true;
							break;
						}
					}
				
					break;
				}
				else if(j == size -1)
					insertAt = size;
			}
		}
		
		task.setTaskListener(this);
		
		
		synchronized(tasks)
		{
			tasks.add(insertAt, task);
		}
		
		// Otherwise the new task waits until a finish or pause callback starts it.
		if(tasks.size() == 1 || forceRun)
			task.execute();
	}
	
	public boolean contain(Task task)
	{
		if(task == null)
			return false;
		
		return contain(task.getTag(), task.getSubTag());
	}
	
	public boolean contain(String tag, String subTag)
	{
		Task t = getTask(tag, subTag);
		
		return t != null;
	}
	
	public Task getTask(String tag, String subTag)
	{
		
		
		// Tasks with a null tag are skipped, and a task with a null subTag never equals the
		// requested one.
		if(tag == null || subTag == null)
			return null;
		
		Task task;
		try
		{
			for(int i =0; i < tasks.size(); i++)
			{
				task = tasks.get(i);
				
				if(task == null)
					continue;
				
				String t = task.getTag();
				String st = task.getSubTag();
				
				if(t == null)
					continue;
				
				if(tag.equals(t) && subTag.equals(st))
					return task;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		
		return null;
	}
	
	public synchronized void dropTask(Task task)
	{
		if(contain(task))
		{
			task.destroy();
			tasks.removeElement(task);
		}
	}
	
	public synchronized void dropTask(String tag, String subTag)
	{
		if(tag == null)
			return;
		
		Task tmp = getTask(tag, subTag);
		
		dropTask(tmp);
	}
	
	public synchronized void reset()
	{
		synchronized(tasks)
		{
			for(int i = 0; i < tasks.size(); i++)
			{
				Task task = tasks.elementAt(i);
				
				if(task == null)
					continue;
				
				// Destroys each task before emptying the vector; clearTasks below empties it
				// without destroying anything.
				task.destroy();				
			}
			
			tasks.removeAllElements();
		}
		
	}

	@Override
	public synchronized void onTaskFinish(Task task, Object result)
	{
		if(task == null)
			return;
		
		int ix;
		synchronized(tasks)
		{
			ix = tasks.indexOf(task);
			
			//ignore
			if(ix < 0)
				return;
			
			tasks.remove(ix);
		}
		
		// After removal, index ix holds the task that followed the finished one. With [A running,
		// B, C], when A finishes, B now sits at 0 and starts unless some task is still running.
		if(this.isOrdered && tasks.size() > 0 && ix <= tasks.size() - 1)
		{
			Task tk = getRunningTask();
			
			if(tk != null)
				return;
			
			Task tmp = tasks.get(ix);
			if(tmp != null)
				tmp.execute();
		}	
	}
	
	@Override
	public synchronized void onTaskPause(Task task, boolean isInQueue)
	{
		
		if(task == null)
			return;
		
		int ix = 0;
		
		//don't remove the task if is in queue
		synchronized(tasks)
		{
			// A task paused in an ordered queue with isInQueue stays in place so it can resume. ix
			// then stays 0, so the head is the candidate, and at least two tasks must remain.
			if(!this.isOrdered || !isInQueue)
			{
				ix = tasks.indexOf(task);
			
				//ignore
				if(ix < 0)
					return;
			
				tasks.remove(ix);
			
			}	
		}
		
		int tmpSize = tasks.size();
		
		//only search the next available task if the queue is isOrdered
		if(this.isOrdered && (isInQueue ? tmpSize > 1 : tmpSize > 0) && ix <= tmpSize - 1)
		{
			Task tk = getRunningTask();
			
			if(tk != null)
				return;
			
			Task tmp = tasks.get(ix);
			if(tmp != null)
				tmp.execute();
		}	
	}

	/**
	 * Returns the queue's own Vector, so changes made through it affect the queue.
	 */
	public Vector<Task> getTasks()
	{
		return tasks;
	}
	
	public int getTaskCount()
	{
		return tasks != null ? tasks.size() : 0;
	}
	
	public synchronized void clearTasks()
	{
		synchronized(tasks)
		{
			tasks.clear();
		}
	}

	/**
	 * Returns the first task whose status is STATUS_RUNNING, or null if none.
	 */
	private Task getRunningTask()
	{
		Task task;
		for(int i = 0; i < tasks.size(); i++)
		{
			task = tasks.elementAt(i);
			if(task == null)
			{
				continue;
			}
			// status 1 means running
			else if(task.getStatus() == Task.STATUS_RUNNING)
			{
				return task;
			}
		}
		return null;
	}

}
