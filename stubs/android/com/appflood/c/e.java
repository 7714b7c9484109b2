/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the pending batch of requests.
 */
package com.appflood.c;

import org.json.JSONObject;

public final class e {
	private static e instance;
	public JSONObject[] a;

	public static synchronized e a() {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}
}
