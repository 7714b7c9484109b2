/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the SDK's shared state, its timer, and the task init queues
 * once the settings are in, which has nothing to load here.
 */
package com.appflood.c;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class d {
	public static String deviceId;
	public static Timer timer;
	public static Handler c;
	public static WeakReference<Thread> initThread;
	public static com.appflood.b.a e;
	public static com.appflood.a.a store;
	public static Context g;
	public static f h;

	public static void a(TimerTask task, long delay) {
		timer.schedule(task, delay);
	}

	public static final class InitTask implements b.a {
		public final void a() {
		}
	}
}
