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
 * Process-wide singleton holding SDK init state (b_3) and the event delegate.
 */
public final class c {

	public boolean b_3;

	private static c c_3 = null;
	public AppFlood.AFEventDelegate a_3 = null;

	private c() {
		b_3 = false;
	}

	/**
	 * Lazy creation is not synchronized; the first call should happen on one thread.
	 */
	public static c a() {
		if (c.c_3 == null)
			c.c_3 = new c();
		return c.c_3;
	}

	static void access$1200(AppFlood.AFRequestDelegate callback) {
		JSONObject[] items = e.a().a;
		if (items != null) {
			int length = items.length;
			// One counter for the whole batch, so the last request to finish reports it.
			AtomicInteger counter = new AtomicInteger();
			for (int i = 0; i < items.length; i++) {
				com.appflood.b.b req = new com.appflood.b.b(items[i]);
				req.b = new c$2(i, length, counter, callback);
				req.e();
			}
		}
	}

	static void access$1300(AppFlood.AFRequestDelegate callback,
			boolean success, int point) {
		try {
			// Callback errors are swallowed so a failing delegate cannot break the SDK thread.
			callback.onFinish(com.appflood.d.f.a("success", success).put("point", point));
		} catch (Throwable t) {
		}
	}

	static void access$1400(AppFlood.AFRequestDelegate callback,
			boolean success, int point) {
		try {
			callback.onFinish(com.appflood.d.f.a("success", success).put("point", point));
		} catch (Throwable t) {
		}
	}

	/**
	 * The delegate is invoked through d.a with a zero delay rather than on the caller's thread;
	 * success true maps to onClick, false to onClose.
	 */
	public final void a(final boolean success,
			final JSONObject data) {
		if (a_3 != null) {
			d.a(new TimerTask() {
				@Override
				public void run() {
					try {
						if (success) {
							a_3.onClick(data);
						} else {
							a_3.onClose(data);
						}
					} catch (Throwable t) {
					}
				}
			}, 0L);
		}
	}

	public final void a(Activity ctx, String targetUrl,
			String actionUrl) {
		// Clicks before init are only logged and dropped.
		if (!b_3) {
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
	 * Synchronized with b() so init and teardown cannot interleave; a second call while
	 * initialized does nothing.
	 */
	public synchronized final void a(Context ctx, String appid,
			String mcc, int debug) {
		if (!this.b_3) {
			b.v = debug;
			b.t = appid;
			b.u = mcc;
			com.appflood.d.f.e("Papaya AppFlood SDK init version V1.50");
			try {
				com.appflood.d.c.a(ctx);
				d.g = ctx;
				d.b_3 = new Timer("appflood timer");
				d.c = new Handler();
				d.d_2 = new WeakReference<Thread>(
						Thread.currentThread());
				d.e = new com.appflood.b.a();
				d.f_2 = new com.appflood.a.a("ppy_cross", ctx);
				byte storedId[] = com.appflood.d.a.a(d.f_2.a("ppyid"));
				// A stored id is accepted only if it decodes to 32 bytes and yields a 32-character
				// string whose first character is between '0' and 'z'; otherwise a new id is
				// generated and saved.
				if (storedId != null && storedId.length == 32) {
					d.a_3 = com.appflood.d.f.a(storedId, null);
				}
				if (d.a_3 == null || d.a_3.length() != 32
						|| d.a_3.charAt(0) < '0'
						|| d.a_3.charAt(0) > 'z') {
					d.a_3 = com.appflood.d.f.a();
					if (!d.f_2.a("ppyid", com.appflood.d.f.b(d.a_3))) {
						com.appflood.d.f
								.d("Can't write cache initially!");
					}
				}
				// The null check comes after ctx was already passed to com.appflood.d.c.a and
				// stored, so it only guards receiver registration.
				if (ctx == null) {
					com.appflood.d.f.d("context ctx is null");
				} else {
					d.h = new f();
					IntentFilter filter = new IntentFilter(
							"com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
					ctx.registerReceiver(d.h, filter);
				}
				b.a(new d$1());
			} catch (Throwable t) {
				com.appflood.d.f.a(t, "initialize failed");
			}
			// Set even when init threw, so a failed init is not retried.
			this.b_3 = true;
		}
	}

	/**
	 * Tear down in reverse of init: receiver, context, d.e, then the timer.
	 */
	public synchronized final void b() {
		if (b_3) {
			a_3 = null;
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
			if (d.b_3 != null) {
				d.b_3.cancel();
				d.b_3 = null;
			}
			b_3 = false;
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

	public final static void a(AppFlood.AFRequestDelegate callback,
			boolean success, JSONArray jsArray) {
		try {
			JSONObject event = com.appflood.d.f.a("success", success).put("data", jsArray);
			callback.onFinish(event);
		} catch (Throwable t) {
		}
	}
}
