/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the SDK's stored values, and its stored-id bytes kept as they are.
 */
package com.appflood.d;

import android.content.Context;

public final class a {
	public static final String PREFS = "appflood";

	public static String a(Context ctx, String key) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}

	public static byte[] a(String stored) {
		return stored == null ? null : stored.getBytes();
	}
}
