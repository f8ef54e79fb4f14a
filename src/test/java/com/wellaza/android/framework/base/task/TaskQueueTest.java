/*
 * Checks TaskManager's scheduling with Job, a Task that writes to the shared log when it runs or
 * is paused. A task runs until onExecuterFinish or onExecuterFail is called on it, so the test
 * decides when each slot frees. The log shows one task at a time, the higher priority first, and a
 * running lower task paused when a higher one arrives.
 */
package com.wellaza.android.framework.base.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TaskQueueTest {
	private final List<String> log = new ArrayList<String>();

	class Job extends Task {
		final String name;

		Job(String name, int priority) {
			super(null);
			this.name = name;
			this.priority = priority;
		}

		@Override
		protected Object onExecute() {
			log.add(name);
			return null;
		}

		@Override
		protected void onPause(boolean isInQueue) {
			log.add("pause " + name);
		}

		@Override
		protected void onFinish(Object result) {
		}

		@Override
		protected void onFail(int reasonCode) {
		}

		@Override
		protected void onProgress(int progress) {
		}

		@Override
		protected void onDestroy() {
		}
	}

	@Test
	public void runsOneAtATimeByPriorityAndPausesALowerRunningTask() {
		TaskManager manager = TaskManager.getInstance();
		// The manager is a singleton, so reset clears tasks left by other tests.
		manager.reset();
		Job a = new Job("a", 0), b = new Job("b", 0), c = new Job("c", 5), d = new Job("d", 3);
		manager.addTask(a);
		manager.addTask(b);
		manager.addTask(c);
		manager.addTask(d);
		// a runs at once; b waits behind it at the same priority; c at 5 pauses a and runs; d at 3
		// waits.
		assertEquals(Arrays.asList("a", "pause a", "c"), log);

		c.onExecuterFinish("done");
		// With c done, d at 3 runs before a and b at 0.
		assertEquals(Arrays.asList("a", "pause a", "c", "d"), log);
		d.onExecuterFail(3);
		a.onExecuterFinish("done");
		// d's failure frees the slot, so a runs again; when a finishes, b runs.
		assertEquals(Arrays.asList("a", "pause a", "c", "d", "a", "b"), log);
	}
}
