/*
 * Robolectric tests of the AppFlood library, run from inside its package: the notification
 * service, init and teardown, clicks, the event delegate and requests. Delegates add strings to
 * events, and awaitEvents polls until the expected count is reached. reset runs the teardown
 * checked in the init test before and after every test, so one test's state does not reach the
 * next.
 */
package com.appflood.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appflood.AFNotificationService;
import com.appflood.AppFlood;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppFloodTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write, because delegates may add from other threads while the test thread polls the
	 * size.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();
	final AppFlood.AFRequestDelegate delegate = new AppFlood.AFRequestDelegate() {
		public void onFinish(JSONObject result) {
			events.add(result.toString());
		}
	};

	@Before
	@After
	public void reset() {
		c.a().b();
		b.i = null;
	}

	/**
	 * Waits up to 200 polls of 25 ms, about five seconds, then asserts the exact count, so extra
	 * events fail too.
	 */
	void awaitEvents(int count) throws InterruptedException {
		for (int i = 0; i < 200 && events.size() < count; i++) {
			Thread.sleep(25);
		}
		assertEquals(count, events.size());
	}

	/**
	 * timer is private, so reflection reads it; the tests check only whether it is null.
	 */
	static Object timer(AFNotificationService service) throws Exception {
		Field timer = AFNotificationService.class.getDeclaredField("timer");
		timer.setAccessible(true);
		return timer.get(service);
	}

	@Test
	public void notificationServiceRunsOnlyWithANotificationUrl() throws Exception {
		// With no notification URL stored, the service stops itself at create and sets no timer.
		AFNotificationService idle = Robolectric.buildService(AFNotificationService.class).create().get();
		assertTrue(shadowOf(idle).isStoppedBySelf());
		assertNull(timer(idle));

		context.getSharedPreferences(com.appflood.d.a.PREFS, Context.MODE_PRIVATE).edit()
				.putString("get_notification", "http://127.0.0.1:8642/notifications").commit();
		ServiceController<AFNotificationService> controller = Robolectric.buildService(AFNotificationService.class);
		AFNotificationService service = controller.create().get();
		assertFalse(shadowOf(service).isStoppedBySelf());
		assertNotNull(timer(service));
		controller.destroy();
		assertNull(timer(service));
	}

	@Test
	public void initSetsTheDeviceIdOnceAndTeardownClearsIt() {
		// Clearing deviceId first means the id checked below comes from this init.
		d.deviceId = null;
		c.a().a(context, "app", "mcc", 0);
		String id = d.deviceId;
		assertEquals(32, id.length());
		assertTrue(AppFlood.isConnected());
		// A second init with other arguments must leave b.t at the first call's "app".
		c.a().a(context, "other", "mcc", 1);
		assertEquals("app", b.t);
		c.a().b();
		assertFalse(AppFlood.isConnected());
		assertNull(d.g);
		assertNull(d.timer);
		assertNull(d.h);
		// After teardown and a fresh init, the same id must come back.
		d.deviceId = null;
		c.a().a(context, "app", "mcc", 0);
		assertEquals(id, d.deviceId);
	}

	@Test
	public void aClickStartsTheActionOnlyAfterInit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		b.p = "http://127.0.0.1:8642/";
		c.a().a(activity, "http://127.0.0.1:1/click", "offers/7");
		assertNull(shadowOf(activity).getNextStartedActivity());
		c.a().a(context, "app", "mcc", 0);
		c.a().a(activity, "http://127.0.0.1:1/click", "offers/7");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8642/offers/7", view.getDataString());
	}

	@Test
	public void theEventDelegateHearsClicksAndCloses() throws Exception {
		c.a().a(context, "app", "mcc", 0);
		c.a().eventDelegate = new AppFlood.AFEventDelegate() {
			public void onClick(JSONObject data) {
				events.add("click " + data.optString("id"));
			}

			public void onClose(JSONObject data) {
				events.add("close " + data.optString("id"));
			}
		};
		// true is expected to reach onClick and false onClose, in that order.
		c.a().a(true, new JSONObject().put("id", "a"));
		awaitEvents(1);
		c.a().a(false, new JSONObject().put("id", "b"));
		awaitEvents(2);
		assertEquals(new ArrayList<String>(List.of("click a", "close b")), new ArrayList<String>(events));
	}

	@Test
	public void requestsReportFailureWithoutAUrlAndABatchReportsOnce() throws Exception {
		// With b.l cleared, the request must report success false and point -5.
		b.l = null;
		new c.PointUpdateRequest(delegate, 3).a();
		awaitEvents(1);
		assertEquals(new JSONObject().put("success", false).put("point", -5).toString(), events.get(0));

		e.a().a = new JSONObject[] { new JSONObject().put("url", "http://127.0.0.1:1/a"),
				new JSONObject().put("url", "http://127.0.0.1:1/b") };
		c.requestBatch(delegate);
		awaitEvents(2);
		// The extra wait gives a second report from the batch time to arrive before the count is
		// checked again, so exactly one report passes.
		Thread.sleep(200);
		assertEquals(2, events.size());
	}
}
