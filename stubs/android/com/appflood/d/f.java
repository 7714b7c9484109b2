/*
 * Stand-in for part of the AppFlood ad SDK (not served here): logging, parsing and id helpers.
 */
package com.appflood.d;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class f {
	private static final String TAG = "AppFlood";

	public static boolean h(String s) {
		return s == null || s.length() == 0;
	}

	public static int a(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static JSONObject a(String key, boolean value) throws JSONException {
		return new JSONObject().put(key, value);
	}

	public static String a(byte[] bytes, String charset) {
		return new String(bytes);
	}

	/**
	 * A new device id: 32 hex characters.
	 */
	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String b(String id) {
		return id;
	}

	public static void d(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.i(TAG, msg);
	}

	public static void a(Throwable t, String msg) {
		Log.e(TAG, msg, t);
	}

	public static void b(Throwable t, String msg) {
		Log.e(TAG, msg, t);
	}
}
