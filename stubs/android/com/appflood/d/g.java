/*
 * Stand-in for part of the AppFlood ad SDK (not served here): makes an absolute URL of a path on the SDK's static URL.
 */
package com.appflood.d;

import java.net.MalformedURLException;
import java.net.URL;

public final class g {
	public static URL b(String path, String query) throws MalformedURLException {
		URL url = new URL(new URL(com.appflood.c.b.p), path);
		return query == null ? url : new URL(url + "?" + query);
	}
}
