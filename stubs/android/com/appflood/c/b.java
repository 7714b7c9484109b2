/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the SDK's settings, and its queue of work that waits for them.
 */
package com.appflood.c;

public final class b {
	public static String i, k, l, m, p, t, u;
	public static int v;

	public interface a {
		void a();
	}

	/**
	 * Runs the task; the settings it waits for are already in place here.
	 */
	public static void a(a task) {
		task.a();
	}
}
