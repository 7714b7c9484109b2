/*
 * Stand-in for part of the AppFlood ad SDK (not served here): device details; there are none to collect here.
 */
package com.appflood.d;

import android.content.Context;

public final class c {
	public static void a(Context ctx) {
	}
}
