package com.rendario.superover;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the app's tests: they run against the game server stand-in that the build starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Context context;

	@Before
	public void setUpHost() {
		context = RuntimeEnvironment.getApplication();
		// The host's part, like a device's codecs: MediaPlayer.create answers a player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Each test needs the server up, so setup waits until a request answers something other
		// than an "Error" string.
		await(() -> !post(R.string.GetTeamStatusApi, " ").startsWith("Error"));
	}

	String post(int api, String body) {
		return new HttpConnection().startHttpConnection(context.getString(api), body);
	}

	/** Registers a player on the server and stores it as sign-up does; answers its userid. */
	String register(String name, int team) throws Exception {
		String userid = new JSONObject(post(R.string.SignUpApi, "username=" + name + "&teamid=" + team))
				.getString("userid");
		context.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE).edit().putString("userid", userid)
				.putString("username", name).putString("teamid", "" + team)
				.putString("teamname", context.getResources().getStringArray(R.array.spinnerteams)[team - 1])
				.commit();
		return userid;
	}

	/** Idles the main looper until the condition holds, while background work goes on. */
	static void await(BooleanSupplier condition) {
		// The deadline is 20 seconds, checked every 25 ms. Idling the main looper each round lets
		// results posted by background work run before the condition is read.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than letting the wait go on unnoticed.
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Starts the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The message shows the intent, or null when nothing was started.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
