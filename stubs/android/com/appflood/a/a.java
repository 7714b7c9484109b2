/*
 * Stand-in for part of the AppFlood ad SDK (not served here): a named key-value cache kept in the app's preferences.
 */
package com.appflood.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
	private final SharedPreferences prefs;

	public a(String name, Context ctx) {
		prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String a(String key) {
		return prefs.getString(key, null);
	}

	public boolean a(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}
}
