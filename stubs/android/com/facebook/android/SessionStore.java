/*
 * Stand-in for the sign-in service's SessionStore (its SDK is not served here): keeps the
 * session and the name in the app's preferences.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	private static final String KEY = "facebook-session";

	public static boolean save(Facebook session, Context context) {
		return prefs(context).edit().putString("access_token", session.getAccessToken()).commit();
	}

	public static boolean restore(Facebook session, Context context) {
		session.setAccessToken(prefs(context).getString("access_token", null));
		return session.isSessionValid();
	}

	public static boolean saveName(String name, Context context) {
		return prefs(context).edit().putString("name", name).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}
}
