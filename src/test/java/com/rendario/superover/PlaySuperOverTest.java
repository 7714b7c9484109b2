/*
 * Plays the super over screen against the server. start registers a player, gets an opponent
 * through the status screen's play dialog, then opens PlaySuperOver with isBating set as the toss
 * would. spin presses mix, idles past the wheel's spin and mirrors the landed ball into the fields
 * total, wickets, legal and bat, so every test can check the screen and the stored results against
 * its own tally. opponent rebuilds the opponent's innings from the stored s_score, and checkResult
 * turns both tallies into the expected outcome and checks the dialog, the preferences, the
 * notifications and the server record.
 */
package com.rendario.superover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.rendario.superover.wheel.widget.WheelView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PlaySuperOverTest extends AppTest {
	/**
	 * Kept so a test can drive the running game's lifecycle through pause, stop and destroy.
	 */
	ActivityController<PlaySuperOver> screen;
	PlaySuperOver game;
	SharedPreferences pref;
	/**
	 * The player registered by start; used to read its record back from the login API.
	 */
	String userid;
	/** This innings as the wheel gave it: runs with extras, wickets, legal balls, runs off the bat. */
	int total, wickets, legal, bat;

	/** Signs up, finds an opponent from the status screen and starts the game as the toss would. */
	void start(String isBating) throws Exception {
		userid = register("Arjun", 8);
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		status.findViewById(R.id.btn_play).performClick();
		// The play request runs in the background, so the dialog counts as ready only once its OK
		// button exists.
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The game is built directly with the isBating extra rather than through the coin toss, so
		// each test fixes who bats first.
		screen = Robolectric.buildActivity(PlaySuperOver.class,
				new Intent(context, PlaySuperOver.class).putExtra("isBating", isBating)).setup();
		game = screen.get();
		pref = game.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
	}

	/** Spins once and scores the ball the wheel lands on. */
	void spin() {
		game.findViewById(R.id.btn_mix).performClick();
		// Idles the looper 2500 ms so the spin settles before the current item is read.
		idle(2500);
		// The landed index selects from the game's own wheelerData, so the tally uses exactly the
		// values the game scores.
		String ball = game.wheelerData[((WheelView) game.findViewById(R.id.slot_1)).getCurrentItem()];
		// A wicket adds no runs. A wide or no-ball adds one run to the total but none off the bat.
		// Any other entry is a run count added to both.
		if (ball.equals("w")) {
			wickets++;
		} else if (ball.equals("wd") || ball.equals("nb")) {
			total++;
		} else {
			total += Integer.parseInt(ball);
			bat += Integer.parseInt(ball);
		}
		// Only wides and no-balls leave the legal count alone; each other ball, wickets included,
		// uses up one of the six. For example, 4, wd, w gives 5/1 with two legal balls and 4 off
		// the bat.
		if (!ball.equals("wd") && !ball.equals("nb")) {
			legal++;
		}
		// After every ball the screen's score must read total/wickets, for example 5/1.
		assertEquals(total + "/" + wickets, text(R.id.pwd_status));
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms, running the delayed messages that fall due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static Dialog result() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the result dialog has the bmessageDialogYes button; any other latest dialog, or
		// none at all, yields null.
		return dialog != null && dialog.findViewById(R.id.bmessageDialogYes) != null ? dialog : null;
	}

	/** The opponent's innings: {total, wickets}. */
	int[] opponent() throws Exception {
		// The opponent's balls are the ball array of the stored s_score JSON.
		JSONArray balls = new JSONObject(pref.getString("s_score", "")).getJSONArray("ball");
		int[] score = new int[2];
		// Counting stops at the second wicket and ignores any later entries.
		for (int i = 0; i < balls.length() && score[1] < 2; i++) {
			String ball = balls.getString(i);
			score[1] += ball.equals("w") ? 1 : 0;
			// A single digit adds its runs, a wicket adds none and anything else adds one. For
			// example, ["6","wd","w","2","w","4"] gives {9, 2}, and the 4 is never read.
			score[0] += ball.matches("\\d") ? Integer.parseInt(ball) : ball.equals("w") ? 0 : 1;
		}
		return score;
	}

	/** Checks the result dialog, the stored totals and trophies, and the player's record on the server. */
	void checkResult(int[] opponent) throws Exception {
		// Only runs decide the outcome: more runs than the opponent wins, fewer loses and equal
		// runs tie, whatever the wickets.
		String outcome = total > opponent[0] ? "Won" : total < opponent[0] ? "Lost" : "Tie";
		int text = total > opponent[0] ? R.string.resultWiningText
				: total < opponent[0] ? R.string.resultLossingText : R.string.resultTieText;
		// The outcome message is the first child of the first child of the result dialog's content
		// view.
		ViewGroup content = (ViewGroup) ((ViewGroup) result().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(game.getString(text), ((TextView) content.getChildAt(0)).getText().toString());
		// The matching Total_ counter must be 1 and the other two 0; a missing key reads as "0".
		for (String key : new String[] { "Won", "Lost", "Tie" }) {
			assertEquals(key, key.equals(outcome) ? 1.0 : 0.0,
					Double.parseDouble(pref.getString("Total_" + key, "0")), 0);
		}
		// Total_Runs counts runs off the bat only, so extras from wides and no-balls are left out.
		assertEquals(bat, Double.parseDouble(pref.getString("Total_Runs", "")), 0);
		// IPL Jersey unlocks on a win and Ducky on zero runs off the bat; an absent key counts as
		// locked.
		assertEquals(outcome.equals("Won") ? "unlock" : "lock", pref.getString("IPL Jersey", "lock"));
		assertEquals(bat == 0 ? "unlock" : "lock", pref.getString("Ducky", "lock"));
		List<Notification> notes = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications();
		// When a trophy unlocks, a notification is expected, and the first one must reopen
		// StatusActivity with fromNotification set.
		if (outcome.equals("Won") || bat == 0) {
			Intent open = shadowOf(notes.get(0).contentIntent).getSavedIntent();
			assertEquals(StatusActivity.class.getName(), open.getComponent().getClassName());
			assertTrue(open.getBooleanExtra("fromNotification", false));
		}
		// The result reaches the server asynchronously, so waiting for totalgame 1 makes the
		// record read next complete.
		await(() -> post(R.string.LoginApi, "userid=" + userid).contains("\"totalgame\":1"));
		JSONObject record = new JSONObject(post(R.string.LoginApi, "userid=" + userid));
		assertEquals(outcome.equals("Won") ? 1 : 0, record.getInt("totalwinsgame"));
		assertEquals(outcome.equals("Lost") ? 1 : 0, record.getInt("totalloose"));
		assertEquals(bat, record.getInt("totalruns"));
	}

	@Test
	public void battingFirstPlaysTheOverThenReplaysTheOpponent() throws Exception {
		start("yes");
		// Batting first, the innings ends at six legal balls or two wickets, and mix must stay
		// enabled until then.
		while (legal < 6 && wickets < 2) {
			assertTrue(game.findViewById(R.id.btn_mix).isEnabled());
			spin();
		}
		assertFalse(game.findViewById(R.id.btn_mix).isEnabled());
		int[] opponent = opponent();
		// Up to 40 steps of TIME_DELAY let the opponent's replay play out until the result dialog
		// appears.
		for (int i = 0; i < 40 && result() == null; i++) {
			idle(PlaySuperOver.TIME_DELAY);
		}
		checkResult(opponent);
		result().findViewById(R.id.bmessageDialogYes).performClick();
		// Yes on the result dialog finishes the game and leads back to the status screen.
		assertTrue(game.isFinishing());
		next(game, StatusActivity.class);
	}

	@Test
	public void battingSecondReplaysTheOpponentFirstAndSharesTheResult() throws Exception {
		start("no");
		// Batting second, mix stays disabled while the opponent's innings replays first.
		assertFalse(game.findViewById(R.id.btn_mix).isEnabled());
		int[] opponent = opponent();
		// The replay is over once mix becomes enabled; the wait is capped at 40 steps.
		for (int i = 0; i < 40 && !game.findViewById(R.id.btn_mix).isEnabled(); i++) {
			idle(PlaySuperOver.TIME_DELAY);
		}
		// The target shown must be the opponent's total/wickets as rebuilt from s_score.
		assertEquals(opponent[0] + "/" + opponent[1], text(R.id.tv_serverTotal_score));
		// The chase has no fixed length: spinning goes on until the result dialog appears.
		while (result() == null) {
			spin();
		}
		// The chase may end only by passing the target, by six legal balls or by two wickets.
		assertTrue(total > opponent[0] || legal == 6 || wickets == 2);
		checkResult(opponent);
		// POSTED collects the posts made, so the count taken before sharing locates the one the fb
		// button adds.
		int posted = AsyncFacebookRunner.POSTED.size();
		result().findViewById(R.id.fb_btn).performClick();
		await(game::isFinishing);
		assertEquals(posted + 1, AsyncFacebookRunner.POSTED.size());
		String review = AsyncFacebookRunner.POSTED.get(posted).getString("description");
		// The shared description must name the player and give the score as total/wickets.
		assertTrue(review, review.startsWith("Arjun has ") && review.contains(" has scored " + total + "/" + wickets));
		next(game, StatusActivity.class);
	}

	@Test
	public void backBeforeTheFirstSpinForfeits() throws Exception {
		start("yes");
		// Back before any spin forfeits: the loss text shows and Total_Lost is already 1, yet the
		// game stays open until Yes is pressed.
		game.onBackPressed();
		ViewGroup content = (ViewGroup) ((ViewGroup) result().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(game.getString(R.string.resultLossingText), ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals(1.0, Double.parseDouble(pref.getString("Total_Lost", "")), 0);
		assertFalse(game.isFinishing());
		result().findViewById(R.id.bmessageDialogYes).performClick();
		next(game, StatusActivity.class);
	}

	@Test
	public void aForfeitDuringTheOpponentsReplayStopsIt() throws Exception {
		start("no");
		// One TIME_DELAY lets the replay begin before the player backs out.
		idle(PlaySuperOver.TIME_DELAY);
		game.onBackPressed();
		Dialog forfeit = result();
		// After 40 more steps, the forfeit dialog must still be the latest and no win may be
		// recorded, so the replay raised no result of its own.
		for (int i = 0; i < 40; i++) {
			idle(PlaySuperOver.TIME_DELAY);
		}
		assertEquals(forfeit, result());
		assertEquals("0", pref.getString("Total_Won", "0"));
		assertEquals(1.0, Double.parseDouble(pref.getString("Total_Lost", "")), 0);
		assertFalse(game.findViewById(R.id.btn_mix).isEnabled());
	}

	@Test
	public void anOpponentPassingTheScoreOnTheLastBallIsOneLoss() throws Exception {
		start("yes");
		while (legal < 6 && wickets < 2) {
			spin();
		}
		// Replacing the opponent's balls with total+1 singles makes the opponent pass the score on
		// its last ball; a total of 7 gives eight 1s.
		game.serverEachBall.clear();
		for (int i = 0; i <= total; i++) {
			game.serverEachBall.add("1");
		}
		// Running total+3 steps covers the total+1 balls with room to spare.
		for (int i = 0; i < total + 3; i++) {
			idle(PlaySuperOver.TIME_DELAY);
		}
		// Passing the score on the last ball must still give exactly one result dialog and one
		// loss.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog.findViewById(R.id.bmessageDialogYes) != null).count());
		assertEquals(1.0, Double.parseDouble(pref.getString("Total_Lost", "")), 0);
	}

	@Test
	public void leavingDuringTheReplayStopsIt() throws Exception {
		start("yes");
		while (legal < 6 && wickets < 2) {
			spin();
		}
		// Destroying the game mid-replay must leave no result dialog and no Total_ counter, so the
		// pending replay stops acting on the game.
		game.onBackPressed();
		screen.pause().stop().destroy();
		for (int i = 0; i < 40; i++) {
			idle(PlaySuperOver.TIME_DELAY);
		}
		assertNull(result());
		assertFalse(pref.contains("Total_Won") || pref.contains("Total_Lost") || pref.contains("Total_Tie"));
	}

	@Test
	public void startsWithoutTheStatusScreensBanner() {
		// With no banner view left over from a status screen, the game must still start with mix
		// enabled.
		StatusActivity.myAdView = null;
		game = Robolectric.buildActivity(PlaySuperOver.class,
				new Intent(context, PlaySuperOver.class).putExtra("isBating", "yes")).setup().get();
		assertTrue(game.findViewById(R.id.btn_mix).isEnabled());
	}
}
