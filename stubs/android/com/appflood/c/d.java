/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the SDK's shared state and its timer.
 */
package com.appflood.c;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class d {
	public static String a_3;
	public static Timer b_3;
	public static Handler c;
	public static WeakReference<Thread> d_2;
	public static com.appflood.b.a e;
	public static com.appflood.a.a f_2;
	public static Context g;
	public static f h;

	public static void a(TimerTask task, long delay) {
		b_3.schedule(task, delay);
	}
}
