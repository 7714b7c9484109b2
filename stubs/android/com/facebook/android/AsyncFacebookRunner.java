/*
 * Stand-in for the sign-in service's AsyncFacebookRunner (its SDK is not served here): a request
 * runs on a background thread, what it posts is kept in POSTED, and the listener gets an answer.
 */
package com.facebook.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
	public static final List<Bundle> POSTED = Collections.synchronizedList(new ArrayList<Bundle>());

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final BaseRequestListener listener) {
		// Nothing is sent; the real runner calls the graph API.
		new Thread() {
			@Override
			public void run() {
				try {
					if ("POST".equals(httpMethod)) {
						POSTED.add(params);
					}
					listener.onComplete(new JSONObject().put("id", graphPath + "/" + POSTED.size())
							.put("by", new JSONObject(facebook.request("me")).getString("name"))
							.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
