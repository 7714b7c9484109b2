/*
 * Stand-in for part of the AppFlood ad SDK (not served here): one request of a batch; it counts itself finished in the
 * batch's counter and the last one calls the delegate.
 */
package com.appflood.c;

import com.appflood.AppFlood;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public final class BatchRequestListener implements com.appflood.b.b.a {
	private final int index;
	private final int length;
	private final AtomicInteger counter;
	private final AppFlood.AFRequestDelegate callback;

	public BatchRequestListener(int index, int length, AtomicInteger counter, AppFlood.AFRequestDelegate callback) {
		this.index = index;
		this.length = length;
		this.counter = counter;
		this.callback = callback;
	}

	public void a(com.appflood.b.b http) {
		finished();
	}

	public void a(int errorCode) {
		finished();
	}

	private void finished() {
		if (counter.incrementAndGet() == length) {
			c.a(callback, true, new JSONArray());
		}
	}
}
