package com.appflood;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appflood.c.b;
import com.appflood.c.e;
import com.appflood.d.f;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that polls the notification controller on a timer; START_STICKY asks the
 * system to restart it after it is killed.
 */
public class AFNotificationService extends Service {
	public static int a_3 = 10000;
	private static int c = 3 * a_3;
	public static int b_3 = 3000;
	private Timer d;
	private boolean e_2;

	static {
		// The static block runs after the field initializer, so the long interval is 7200000 ms
		// (two hours), not 3 * a_3.
		c = 7200000;
	}

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// When the SDK is not connected and b.i is empty, the needed values are restored from
		// local storage before the controller is used.
		if (!AppFlood.isConnected() && f.h(b.i)) {
			b.m = com.appflood.d.a.a(this, "token");
			b.p = com.appflood.d.a.a(this, "static_url");
			b.i = com.appflood.d.a.a(this, "get_notification");
			String notiType = com.appflood.d.a.a(this, "noti_type");
			com.appflood.notification.b.a().a(
					f.a(notiType, AppFlood.NOTIFICATION_STYLE_TEXT));
		}
		com.appflood.notification.b.a().a(this);
		// If the controller reports nothing to do, the service stops itself instead of keeping a
		// timer alive.
		if (com.appflood.notification.b.a().c()) {

			// Guard keeps repeated onCreate calls from starting a second timer.
			if (d == null) {
				d = new Timer();
				d.schedule(this.new a(), b_3, a_3);
			}
		} else {
			this.stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		// Locked as the timer's tick is, so a tick cannot start a new timer after this.
		synchronized (this) {
			if (d != null) {
				d.cancel();
				d = null;
			}
		}
		// The timer is cancelled before the controller is released, so no tick runs against a
		// released controller.
		com.appflood.notification.b.a().i();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	final class a extends TimerTask {
		private AFNotificationService a;

		a() {
			a = AFNotificationService.this;
		}

		public final void run() {
			com.appflood.notification.b controller = com.appflood.notification.b.a();
			e.a();
			controller.b(a);
			boolean _isLong = com.appflood.notification.b.a().g();
			String message = "timer _isLong=" + _isLong + " isHign =  "
					+ (a.e_2);
			// reschedule only when the interval mode changes
			if (a.e_2 != _isLong) {
				a.e_2 = _isLong;
				// A null timer means onDestroy already ran; no new timer is started then.
				synchronized (a) {
					if (a.d != null) {
						a.d.cancel();
						a.d = null;
						a.d = new Timer();

						if (_isLong) {
							a.d.schedule(this.a.new a(),
									c, c);
						} else {
							a.d.schedule(this.a.new a(),
									a_3, a_3);
						}
					}
				}
			}
		}
	}

}
