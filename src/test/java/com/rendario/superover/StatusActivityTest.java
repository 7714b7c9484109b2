/*
 * Checks the status screen and the four activities its tabs host. tab starts a tab's activity from
 * the intent its spec carries, after checking its class. text reads a TextView under any view.
 * EditYourProfileTest reuses both. List rows are compared with what the server's APIs return for
 * the same data, so expected values come from the server rather than fixed constants, and the last
 * test checks that a tab destroyed right after create leaves its list empty.
 */
package com.rendario.superover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StatusActivityTest extends AppTest {

	/** Starts the activity of the status screen's tab with that tag, as the tab host would. */
	static <T extends Activity> T tab(StatusActivity status, String tag, Class<T> type) {
		// The spec is looked up by tag, such as PlayerStatus, and its content intent is the one
		// the tab host would start.
		TabHost.TabSpec spec = shadowOf(status.getTabHost()).getSpecByTag(tag);
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithFourTabsTheAdAndACleanFolder() throws Exception {
		register("Meera", 2);
		// Two files are seeded before opening: profile_pic.jpeg must survive the start, and
		// top_1234.jpeg must be deleted.
		File dir = new File(Environment.getExternalStorageDirectory(), "super_over");
		dir.mkdirs();
		new File(dir, "profile_pic.jpeg").createNewFile();
		new File(dir, "top_1234.jpeg").createNewFile();
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		String[] labels = { "Team Stats", "My Stats", "Trophies", "Top Players" };
		String[] tags = { "TeamStatus", "PlayerStatus", "Achivevements", "TopPlayers" };
		// Each tab's indicator view shows its label in tabsText; the tags keep the spelling
		// Achivevements.
		for (int i = 0; i < 4; i++) {
			View indicator = shadowOf(shadowOf(status.getTabHost()).getSpecByTag(tags[i])).getIndicatorAsView();
			assertEquals(labels[i], text(indicator, R.id.tabsText));
		}
		assertEquals(0, status.getTabHost().getCurrentTab());
		// The static banner view must be the first child of ad_layout.
		assertEquals(StatusActivity.myAdView, ((ViewGroup) status.findViewById(R.id.ad_layout)).getChildAt(0));
		View screen = ((ViewGroup) status.findViewById(android.R.id.content)).getChildAt(0);
		// An exact 480x800 measure and layout yields real heights: 50 for the ad strip and more
		// than 600 for the tab host.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertEquals(50, status.findViewById(R.id.ad_layout).getHeight());
		assertTrue(status.findViewById(android.R.id.tabhost).getHeight() > 600);
		// After the first start, lunch_count in the default preferences is 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(status).getInt("lunch_count", 0));
		assertTrue(new File(dir, "profile_pic.jpeg").exists());
		assertFalse(new File(dir, "top_1234.jpeg").exists());

		// Opening from a notification must select tab 2, the Trophies tab.
		Intent fromNotification = new Intent(context, StatusActivity.class).putExtra("fromNotification", true);
		status = Robolectric.buildActivity(StatusActivity.class, fromNotification).setup().get();
		assertEquals(2, status.getTabHost().getCurrentTab());
	}

	@Test
	public void teamStatsListsTheNineTeams() throws Exception {
		register("Kabir", 4);
		TeamStatus teams = tab(Robolectric.buildActivity(StatusActivity.class).setup().get(), "TeamStatus",
				TeamStatus.class);
		ListView list = (ListView) teams.findViewById(R.id.listView1);
		// The list fills asynchronously; 9 rows means the full team list has arrived.
		await(() -> list.getAdapter().getCount() == 9);
		// Row 3 is compared with entry 3 of the server's data array, so the list keeps the
		// server's order.
		JSONObject rajasthan = new JSONObject(post(R.string.GetTeamStatusApi, " ")).getJSONArray("data")
				.getJSONObject(3);
		View row = list.getAdapter().getView(3, null, list);
		// tv_team_name shows the server's total_pay value.
		assertEquals(rajasthan.getString("total_pay"), text(row, R.id.tv_team_name));
		assertEquals(rajasthan.getString("win"), text(row, R.id.tv_won));
		assertEquals(rajasthan.getString("points"), text(row, R.id.tv_pts));
		// The team logo is set as the background, t_rr for row 3, and the image view gets no
		// foreground drawable.
		assertEquals(R.drawable.t_rr, shadowOf(row.findViewById(R.id.iv_team_pic).getBackground())
				.getCreatedFromResId());
		assertNull(((ImageView) row.findViewById(R.id.iv_team_pic)).getDrawable());
	}

	@Test
	public void myStatsShowsTheServersTotalsOrTheCachedOnes() throws Exception {
		String userid = register("Dev", 5);
		// A whole game is played through the APIs: playgame gives the matchid, the random game API
		// gives the gameid, then the score is posted and the game completed.
		String matchid = new JSONObject(post(R.string.PlayGameApi, "userid=" + userid)).getString("matchid");
		String gameid = new JSONObject(post(R.string.RandomGameAPI, "userid=" + userid)).getString("gameid");
		post(R.string.ScoreTrackingAPI, "{\"matchid\":\"" + matchid + "\",\"fromuserid\":\"" + userid
				+ "\",\"score\":[\"6\",\"6\",\"6\",\"6\",\"4\",\"6\"" + ",\"wd\"".repeat(20) + "]}");
		post(R.string.CompleteGameAPI, "matchid=" + matchid + "&fromuserid=" + userid + "&gameid=" + gameid);
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		PlayerStatus stats = tab(status, "PlayerStatus", PlayerStatus.class);
		await(() -> text(stats.getWindow().getDecorView(), R.id.player_total_won).equals("1"));
		View screen = stats.getWindow().getDecorView();
		assertEquals("1", text(screen, R.id.player_total_match));
		assertEquals("34", text(screen, R.id.tv_total_runs));
		// The points value is shown with a leading space.
		assertEquals(" 2", text(screen, R.id.player_total_pts));
		assertEquals("Dev", text(screen, R.id.tv_profileName));
		assertEquals("Hyderabad", text(screen, R.id.tv_teamName));

		// A distinct cached Total_Won of 7 is stored so the offline tab can be told apart from the
		// server's 1.
		status.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE).edit().putString("Total_Won", "7").commit();
		// With no active network, the tab must show the cached totals and toast the network error.
		shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		View offline = tab(status, "PlayerStatus", PlayerStatus.class).getWindow().getDecorView();
		assertEquals("7", text(offline, R.id.player_total_won));
		assertEquals("Network Error Check network connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trophiesShowSectionsAndWhichAreUnlocked() throws Exception {
		register("Isha", 6);
		context.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE).edit().putString("Ducky", "unlock").commit();
		Trophies trophies = tab(Robolectric.buildActivity(StatusActivity.class).setup().get(), "Achivevements",
				Trophies.class);
		ListView list = (ListView) trophies.findViewById(R.id.listView2);
		ListAdapter adapter = list.getAdapter();
		// The 42 rows include section headers, and header rows such as row 0 are disabled.
		assertEquals(42, adapter.getCount());
		assertEquals("Gaming Trophy", text(adapter.getView(0, null, list), R.id.list_item_section_text));
		assertFalse(adapter.isEnabled(0));
		// Row 23 is Rookie, still locked, so its icon is the plain trophy.
		View rookie = adapter.getView(23, null, list);
		assertEquals("Rookie", text(rookie, R.id.list_item_entry_title));
		assertEquals("Scored 25 runs", text(rookie, R.id.list_item_entry_summary));
		assertEquals(R.drawable.trophy, shadowOf(((ImageView) rookie.findViewById(R.id.list_item_entry_drawable))
				.getDrawable()).getCreatedFromResId());
		// Ducky was set to unlock above, so row 41 shows achieved_trophy.
		View ducky = adapter.getView(41, null, list);
		assertEquals("Ducky", text(ducky, R.id.list_item_entry_title));
		assertEquals(R.drawable.achieved_trophy, shadowOf(((ImageView) ducky
				.findViewById(R.id.list_item_entry_drawable)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void topPlayersListsThePlayersWithTheirPhotos() throws Exception {
		register("Zoya", 7);
		TopPlayers top = tab(Robolectric.buildActivity(StatusActivity.class).setup().get(), "TopPlayers",
				TopPlayers.class);
		ListView list = (ListView) top.findViewById(R.id.listView1);
		await(() -> list.getAdapter().getCount() > 0);
		JSONObject first = new JSONObject(post(R.string.GetT20PlayersApi, " ")).getJSONArray("data")
				.getJSONObject(0);
		// Row 0 must match the first entry of the server's top players data.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.getString("uname"), text(row, R.id.t20player_name));
		// Points render as Pts, a newline, then the value.
		assertEquals("Pts\n" + first.getString("points"), text(row, R.id.tv_pts));
		ImageView team = (ImageView) row.findViewById(R.id.iv_team_pic);
		assertNull(team.getDrawable());
		// teampic is indexed by the player's teamid to choose the background.
		assertEquals(top.teampic[first.getInt("teamid")], shadowOf(team.getBackground()).getCreatedFromResId());
		ImageView photo = (ImageView) row.findViewById(R.id.iv_top_player_pic);
		// The photo downloads in the background; a BitmapDrawable shows that it arrived.
		await(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aClosedTabDropsItsRequest() {
		// create starts the request and destroy follows at once, so mList must stay empty after
		// the task finishes.
		ActivityController<TeamStatus> teams = Robolectric.buildActivity(TeamStatus.class).create();
		teams.destroy();
		// signup is the tab's task; waiting for FINISHED means any result it had would already
		// have been delivered.
		await(() -> teams.get().signup.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, teams.get().mList.size());

		ActivityController<TopPlayers> top = Robolectric.buildActivity(TopPlayers.class).create();
		top.destroy();
		await(() -> top.get().signup.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, top.get().mList.size());
	}
}
