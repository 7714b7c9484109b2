/*
 * Keeps the SDK's process-wide state in a lazily created singleton and handles init, teardown and
 * clicks, while static helpers send requests and report results to AFRequestDelegate callbacks as
 * JSON objects with a "success" flag. Init fills static fields on b and d (context, timer,
 * handler, store, device id, receiver) and hands d.InitTask to b.a. b() releases the context,
 * receiver, d.e and timer and clears the flag, so init can run again. The report helpers swallow
 * any Throwable thrown by JSON building or by the callback.
 */
package com.appflood.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.appflood.AppFlood;
import com.appflood.d.g;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton holding SDK init state (initialized) and the event delegate.
 */
public final class c {

	public boolean initialized;

	private static c instance = null;
	/**
	 * Read on the task given to d.a and cleared by b().
	 */
	public AppFlood.AFEventDelegate eventDelegate = null;

	private c() {
		initialized = false;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static c a() {
		if (c.instance == null)
			c.instance = new c();
		return c.instance;
	}

	/**
	 * Sends one request per JSON object in e.a().a, giving each listener its index, the batch size
	 * and the shared counter; a null or empty array creates no requests, so this method then never
	 * calls callback.
	 */
	static void requestBatch(AppFlood.AFRequestDelegate callback) {
		JSONObject[] items = e.a().a;
		if (items != null) {
			int length = items.length;
			// One counter for the whole batch, so the last request to finish reports it.
			AtomicInteger counter = new AtomicInteger();
			for (int i = 0; i < items.length; i++) {
				com.appflood.b.b req = new com.appflood.b.b(items[i]);
				req.b = new BatchRequestListener(i, length, counter, callback);
				req.e();
			}
		}
	}

	static void reportPointUpdate(AppFlood.AFRequestDelegate callback,
			boolean success, int point) {
		// Delivers {"success": ..., "point": ...}; any failure is dropped.
		try {
			callback.onFinish(com.appflood.d.f.a("success", success).put("point", point));
		} catch (Throwable t) {
		}
	}

	static void reportPointQuery(AppFlood.AFRequestDelegate callback,
			boolean success, int point) {
		try {
			callback.onFinish(com.appflood.d.f.a("success", success).put("point", point));
		} catch (Throwable t) {
		}
	}

	/**
	 * Forwards a click (success true) or a close (false) to eventDelegate by passing a TimerTask
	 * with delay 0 to d.a; nothing is scheduled when no delegate is set.
	 */
	public final void a(final boolean success,
			final JSONObject data) {
		if (eventDelegate != null) {
			d.a(new TimerTask() {
				@Override
				public void run() {
					try {
						if (success) {
							eventDelegate.onClick(data);
						} else {
							eventDelegate.onClose(data);
						}
					} catch (Throwable t) {
					}
				}
			}, 0L);
		}
	}

	/**
	 * Needs init. It sends the targetUrl request with d(), then opens actionUrl in an ACTION_VIEW
	 * intent, first passing it through g.b when it has no "://". If either URL is null, nothing
	 * happens. Any Throwable, including no activity for the intent, is logged, not thrown.
	 */
	public final void a(Activity ctx, String targetUrl,
			String actionUrl) {
		if (!initialized) {
			com.appflood.d.f.d("AppFlood not initialized");
			return;
		}
		if (targetUrl != null && actionUrl != null) {
			try {
				com.appflood.b.b req = new com.appflood.b.b(targetUrl, null);
				req.d();
				// construct URL Intent
				if (!actionUrl.contains("://")) {
					// relative path
					actionUrl = g.b(actionUrl, null).toString();
				}
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
				ctx.startActivity(i);
			} catch (Throwable t) {
				com.appflood.d.f.b(t, "error in handleClick");
			}
		}
	}

	/**
	 * Synchronized and guarded by initialized, so repeat calls do nothing until b() clears the
	 * flag; the flag is set even when a step throws, so a failed init is not retried.
	 */
	public synchronized final void a(Context ctx, String appid,
			String mcc, int debug) {
		if (!this.initialized) {
			b.v = debug;
			b.t = appid;
			b.u = mcc;
			com.appflood.d.f.e("Papaya AppFlood SDK init version V1.50");
			try {
				com.appflood.d.c.a(ctx);
				d.g = ctx;
				d.timer = new Timer("appflood timer");
				d.c = new Handler();
				d.initThread = new WeakReference<Thread>(
						Thread.currentThread());
				d.e = new com.appflood.b.a();
				d.store = new com.appflood.a.a("ppy_cross", ctx);
				byte storedId[] = com.appflood.d.a.a(d.store.a("ppyid"));
				// A stored id is used only when it decodes to 32 bytes.
				if (storedId != null && storedId.length == 32) {
					d.deviceId = com.appflood.d.f.a(storedId, null);
				}
				// It is then kept only if the string has 32 chars and starts with a char from '0'
				// to 'z'; otherwise f.a() makes a new id, which is saved under "ppyid".
				if (d.deviceId == null || d.deviceId.length() != 32
						|| d.deviceId.charAt(0) < '0'
						|| d.deviceId.charAt(0) > 'z') {
					d.deviceId = com.appflood.d.f.a();
					if (!d.store.a("ppyid", com.appflood.d.f.b(d.deviceId))) {
						com.appflood.d.f
								.d("Can't write cache initially!");
					}
				}
				if (ctx == null) {
					com.appflood.d.f.d("context ctx is null");
				} else {
					d.h = new f();
					IntentFilter filter = new IntentFilter(
							"com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
					ctx.registerReceiver(d.h, filter);
				}
				b.a(new d.InitTask());
			} catch (Throwable t) {
				com.appflood.d.f.a(t, "initialize failed");
			}
			this.initialized = true;
		}
	}

	/**
	 * Undoes init in reverse: delegate, receiver, context, d.e and timer. It leaves d.deviceId,
	 * d.store and d.c as they are.
	 */
	public synchronized final void b() {
		if (initialized) {
			eventDelegate = null;
			Context ctx = d.g;
			if (ctx == null) {
				com.appflood.d.f.d("context ctx is null");
			} else {
				if (d.h != null) {
					ctx.unregisterReceiver(d.h);
					d.h = null;
				}
			}
			d.g = null;
			if (d.e != null) {
				d.e.a();
				d.e = null;
			}
			if (d.timer != null) {
				d.timer.cancel();
				d.timer = null;
			}
			initialized = false;
		}
	}

	public final static class a {
		final int a;
		final AppFlood.AFRequestDelegate b;

		public a(int index, AppFlood.AFRequestDelegate delegate) {
			this.a = index;
			this.b = delegate;
		}
	}

	/**
	 * Reports {"success": ..., "data": jsArray} to callback, swallowing any error.
	 */
	public final static void a(AppFlood.AFRequestDelegate callback,
			boolean success, JSONArray jsArray) {
		try {
			JSONObject event = com.appflood.d.f.a("success", success).put("data", jsArray);
			callback.onFinish(event);
		} catch (Throwable t) {
		}
	}

	public static final class PointUpdateRequest implements
			b.a {

		final AppFlood.AFRequestDelegate callback;
		private int amount;

		public PointUpdateRequest(AppFlood.AFRequestDelegate callback, int i) {
			this.callback = callback;
			this.amount = i;
		}

		/**
		 * When f.h(b.l) holds, it reports failure with point -5 and sends nothing. Otherwise "{1}"
		 * in b.l is replaced by the amount, so "x?n={1}" with amount 50 becomes "x?n=50". The
		 * reply goes through f.a(rep, -5), and an error code reports -5.
		 */
		public final void a() {
			if (com.appflood.d.f.h(b.l)) {
				reportPointUpdate(callback, false, -5);
			} else {
				com.appflood.b.b req = new com.appflood.b.b(b.l.replace("{1}",
						Integer.toString(this.amount)), null);
				req.b = new com.appflood.b.b.a() {
					public final void a(com.appflood.b.b http) {
						String rep = http.a();
						reportPointUpdate(callback, true, com.appflood.d.f.a(rep, -5));
					}

					public final void a(int errorCode) {
						reportPointUpdate(callback, false, -5);
					}
				};
				req.d();
			}
		}
	}

	public static final class PointQueryRequest implements b.a {

		final AppFlood.AFRequestDelegate callback;

		public PointQueryRequest(AppFlood.AFRequestDelegate callback) {
			this.callback = callback;
		}

		/**
		 * Same flow as PointUpdateRequest with b.k and -1 as the failure value; no URL substitution.
		 */
		public final void a() {
			if (com.appflood.d.f.h(b.k)) {
				reportPointQuery(callback, false, -1);
			} else {
				com.appflood.b.b req = new com.appflood.b.b(b.k, null);
				req.b = new com.appflood.b.b.a() {
					public final void a(com.appflood.b.b http) {
						String rep = http.a();
						reportPointQuery(callback, true, com.appflood.d.f.a(rep, -1));
					}

					public final void a(int errorCode) {
						reportPointQuery(callback, false, -1);
					}
				};
				req.d();
			}
		}
	}
}
