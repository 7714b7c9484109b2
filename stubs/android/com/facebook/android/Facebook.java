/*
 * Stand-in for the sign-in service's Facebook session (its SDK is not served here): authorize
 * signs a local account in at once, and request("me") answers that account.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;
	static final String LOCAL_NAME = "Local Player";

	private final String appId;
	private String accessToken;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	String getAccessToken() {
		return accessToken;
	}

	void setAccessToken(String token) {
		accessToken = token;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		// No dialog: a made-up token signs in at once, unlike the real SDK.
		accessToken = appId + ":" + activity.getPackageName();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * The signed-in local account as JSON.
	 */
	public String request(String graphPath) throws JSONException {
		if (!isSessionValid()) {
			throw new FacebookError("not signed in");
		}
		return new JSONObject().put("id", graphPath).put("name", LOCAL_NAME).toString();
	}
}
