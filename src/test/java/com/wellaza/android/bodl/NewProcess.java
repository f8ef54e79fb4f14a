package com.wellaza.android.bodl;

import com.baidu.android.pushservice.PushManager;
import com.jaldalin.android.Security;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.executer.ExecuterPool;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Run by AppTestRunner in the sandbox before each test's application is set up, so that each test
 * starts as a new process would: the last test's tasks are let end, its timers cancelled and what
 * they posted dropped; the static state that a process keeps (Security's instance, whose native
 * key Robolectric's onTerminate destroyed, Session, TaskManager, the last click's time, the push
 * stand-in's binding) starts anew. (Needs --add-opens java.base/java.util, for the timers.)
 */
public class NewProcess {
	public static void begin() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field(ExecuterPool.class, "pool").get(null);
		for (int i = 0; i < 1000 && pool.getActiveCount() > 0; i++) {
			Thread.sleep(20);
		}
		// screens start java.util.Timers (banners, countdowns) and never cancel them: cancel
		// the last test's, as Timer.cancel does, so that they post to no later test
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("java.util.TimerThread")) {
				Object queue = field(thread.getClass(), "queue").get(thread);
				synchronized (queue) {
					field(thread.getClass(), "newTasksMayBeScheduled").set(thread, false);
					Method clear = queue.getClass().getDeclaredMethod("clear");
					clear.setAccessible(true);
					clear.invoke(queue);
					queue.notify();
				}
			}
		}
		ShadowPausedLooper.resetLoopers();
		field(Security.class, "instance").set(null, null);
		field(Session.class, "instance").set(null, null);
		field(TaskManager.class, "instance").set(null, null);
		field(FastDoubleClickUtil.class, "lastclickTime").set(null, 0L);
		field(PushManager.class, "started").set(null, false);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
