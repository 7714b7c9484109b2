/*
 * Stand-in for part of the AppFlood ad SDK (not served here): one HTTP GET of a URL on a background thread; its listener
 * gets the answer or the error code (-1 when no answer came).
 */
package com.appflood.b;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public final class b {

	public interface a {
		void a(b http);

		void a(int errorCode);
	}

	public a b;
	private final String url;
	private String response;

	public b(JSONObject item) {
		this(item.optString("url"), null);
	}

	public b(String url, String query) {
		this.url = query == null ? url : url + "?" + query;
	}

	public String a() {
		return response;
	}

	public void d() {
		new Thread() {
			@Override
			public void run() {
				int code = -1;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
						response = s.hasNext() ? s.next() : "";
						in.close();
					}
				} catch (IOException e) {
					code = -1;
				}
				if (b == null) {
					return;
				}
				if (response != null) {
					b.a(b.this);
				} else {
					b.a(code);
				}
			}
		}.start();
	}

	public void e() {
		d();
	}
}
