/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the notification controller, which has work to do once a
 * notification URL is known.
 */
package com.appflood.notification;

import android.content.Context;

public final class b {
	private static b instance;
	private int style;
	private Context context;
	private boolean longInterval;
	private int ticks;

	public static synchronized b a() {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	public void a(int style) {
		this.style = style;
	}

	public void a(Context ctx) {
		context = ctx;
	}

	public boolean c() {
		return !com.appflood.d.f.h(com.appflood.c.b.i);
	}

	/**
	 * One timer tick.
	 */
	public void b(Context ctx) {
		ticks++;
	}

	public boolean g() {
		return longInterval;
	}

	public void i() {
		context = null;
	}
}
