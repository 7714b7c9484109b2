/*
 * Stand-in for part of the AppFlood ad SDK (not served here): its public face, as the app's SDK code calls it.
 */
package com.appflood;

import org.json.JSONObject;

public class AppFlood {
	public static final int NOTIFICATION_STYLE_TEXT = 1;

	public interface AFEventDelegate {
		void onClick(JSONObject data);

		void onClose(JSONObject data);
	}

	public interface AFRequestDelegate {
		void onFinish(JSONObject result);
	}

	/**
	 * True once the SDK is initialised.
	 */
	public static boolean isConnected() {
		return com.appflood.c.c.a().initialized;
	}
}
