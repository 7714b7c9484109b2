/*
 * Runs a background Android service that repeatedly drives the notification controller from
 * com.appflood.notification.b on a java.util.Timer. onCreate may reload settings, then either
 * starts the timer or stops the service. Each PollTask tick calls e.a() and controller.b(service),
 * then switches the timer between a 10000 ms and a 7200000 ms period whenever the controller's g()
 * result changes. onDestroy and the tick both take the service's lock before touching the timer.
 */
package com.appflood;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appflood.c.b;
import com.appflood.c.e;
import com.appflood.d.f;

import java.util.Timer;
import java.util.TimerTask;

public class AFNotificationService extends Service {
	public static int interval = 10000;
	private static int longInterval = 3 * interval;
	public static int firstDelay = 3000;
	private Timer timer;
	private boolean onLongInterval;

	static {
		// The static block runs after the field initializer, so the long interval is 7200000 ms
		// (two hours), not 3 * interval.
		longInterval = 7200000;
	}

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// When AppFlood is not connected and f.h(b.i) holds, b.m, b.p and b.i are refilled from
		// com.appflood.d.a.a under the keys below, and the style comes from "noti_type" with text
		// style passed to f.a as the fallback.
		if (!AppFlood.isConnected() && f.h(b.i)) {
			b.m = com.appflood.d.a.a(this, "token");
			b.p = com.appflood.d.a.a(this, "static_url");
			b.i = com.appflood.d.a.a(this, "get_notification");
			String notiType = com.appflood.d.a.a(this, "noti_type");
			com.appflood.notification.b.a().a(
					f.a(notiType, AppFlood.NOTIFICATION_STYLE_TEXT));
		}
		com.appflood.notification.b.a().a(this);
		// The service keeps running only while the controller's c() is true; otherwise it stops
		// itself during creation.
		if (com.appflood.notification.b.a().c()) {

			if (timer == null) {
				timer = new Timer();
				// First tick after 3000 ms, then one every 10000 ms.
				timer.schedule(this.new PollTask(), firstDelay, interval);
			}
		} else {
			this.stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		// Locked as the timer's tick is, so a tick cannot start a new timer after this.
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		com.appflood.notification.b.a().i();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This override does not call super, so the framework's default route into onStart is not
		// taken; START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	final class PollTask extends TimerTask {
		private AFNotificationService service;

		PollTask() {
			service = AFNotificationService.this;
		}

		public final void run() {
			com.appflood.notification.b controller = com.appflood.notification.b.a();
			e.a();
			controller.b(service);
			boolean isLong = com.appflood.notification.b.a().g();
			// reschedule only when the interval mode changes
			if (service.onLongInterval != isLong) {
				service.onLongInterval = isLong;
				synchronized (service) {
					if (service.timer != null) {
						// Cancelling a Timer from inside its own task lets the current run finish
						// and stops later ticks; the fresh PollTask waits one full period before
						// it first runs.
						service.timer.cancel();
						service.timer = null;
						service.timer = new Timer();

						if (isLong) {
							service.timer.schedule(this.service.new PollTask(),
									longInterval, longInterval);
						} else {
							service.timer.schedule(this.service.new PollTask(),
									interval, interval);
						}
					}
				}
			}
		}
	}

}
