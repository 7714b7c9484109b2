/*
 * Covers the way from sign-up into a game: the SignUp form's checks and the fields it stores, the
 * status screen's play button leading to the opponent dialog and the coin toss, the dialog's
 * placeholder when the opponent's photo can't be loaded, and a server error shown in an alert.
 * Both play paths end in toss, which checks that the coin's face sets isBating on the game it
 * opens.
 */
package com.rendario.superover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

	@Test
	public void signsUpOnceThenSkipsTheForm() {
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		// An empty name is rejected with a toast, and nothing is started.
		signUp.findViewById(R.id.button1).performClick();
		assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signUp).getNextStartedActivity());

		((EditText) signUp.findViewById(R.id.etname)).setText("Asha Rao");
		((Spinner) signUp.findViewById(R.id.spinner1)).setSelection(2);
		signUp.findViewById(R.id.button1).performClick();
		await(signUp::isFinishing);
		SharedPreferences pref = signUp.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
		assertEquals("Asha Rao", pref.getString("username", ""));
		assertEquals("3", pref.getString("teamid", ""));
		assertEquals("Mumbai", pref.getString("teamname", ""));
		// The userid the server returns is stored and must consist of digits only.
		assertTrue(pref.getString("userid", "").matches("\\d+"));
		next(signUp, StatusActivity.class);

		// Once a userid is stored, the form finishes at once and forwards to the status screen.
		SignUp again = Robolectric.buildActivity(SignUp.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(StatusActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playFindsTheOpponentThenTheTossStartsTheGame() throws Exception {
		register("Ravi", 1);
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		status.findViewById(R.id.btn_play).performClick();
		// Waiting for opponent_pic makes sure the opponent dialog, not the progress dialog, is the
		// latest one.
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.opponent_pic) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SharedPreferences pref = status.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
		String msg = ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString();
		// The message starts with the opponent's stored s_username and s_teamName; the ? defaults
		// make the check fail if a key is missing.
		assertTrue(msg, msg.startsWith("Name: " + pref.getString("s_username", "?") + "\nTeam: "
				+ pref.getString("s_teamName", "?")));
		assertTrue(((ImageView) dialog.findViewById(R.id.opponent_pic)).getDrawable() instanceof BitmapDrawable);
		dialog.findViewById(R.id.btn_ok).performClick();
		// OK records one match in Total_Matches before the toss opens.
		assertEquals(1.0, Double.parseDouble(pref.getString("Total_Matches", "")), 0);
		toss(next(status, CoinFlip.class));

		// The opponent's photo can't be had: the placeholder shows, and OK still leads to the toss.
		StatusActivity again = Robolectric.buildActivity(StatusActivity.class).setup().get();
		// The URL is the play API's with playgame swapped for photo/0.jpg, so .../playgame becomes
		// .../photo/0.jpg.
		again.new PlayGameApi(again, new ProgressDialog(again)).execute(
				status.getString(R.string.PlayGameApi).replace("playgame", "photo/0.jpg"), " ");
		// The first dialog stays the latest until this task shows its own, so the wait requires a
		// different dialog.
		await(() -> ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.opponent_pic) != null);
		Dialog placeholder = ShadowDialog.getLatestDialog();
		// The placeholder must be the edit drawable, checked by its resource id.
		assertEquals(R.drawable.edit, shadowOf(((ImageView) placeholder.findViewById(R.id.opponent_pic))
				.getDrawable()).getCreatedFromResId());
		placeholder.findViewById(R.id.btn_ok).performClick();
		// After OK, the static banner view must have no parent.
		assertNull(StatusActivity.myAdView.getParent());
		toss(next(again, CoinFlip.class));
	}

	private void toss(CoinFlip coinFlip) {
		TextView result = (TextView) coinFlip.findViewById(R.id.result_text_view);
		// Before the tap, the text shows the tap instructions.
		assertEquals(coinFlip.getString(R.string.instructions_tap_tv), result.getText().toString());
		coinFlip.findViewById(R.id.coin_image_view).performClick();
		// The face is random, so the test reads whichever shows and accepts only heads or tails.
		boolean heads = result.getText().toString().equals(coinFlip.getString(R.string.heads));
		assertTrue(heads || result.getText().toString().equals(coinFlip.getString(R.string.tails)));
		// Idling for SHOW_RESULT_MS lets the delayed start of the game run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CoinFlip.SHOW_RESULT_MS));
		assertTrue(coinFlip.isFinishing());
		PlaySuperOver game = next(coinFlip, PlaySuperOver.class);
		// Heads means the player bats first, so isBating is yes; tails gives no.
		assertEquals(heads ? "yes" : "no", game.isBating);
	}

	@Test
	public void aServerFailureShowsItsDescription() {
		// Stores a userid the server doesn't know, without registering it.
		context.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE).edit().putString("userid", "424242")
				.putString("teamid", "2").commit();
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
		status.findViewById(R.id.btn_play).performClick();
		// A ProgressDialog is an AlertDialog too, so the wait skips it until the error alert is
		// the latest.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert must show the server's error description as it came.
		assertEquals("Unknown user id 424242", shadowOf(alert).getMessage().toString());
	}
}
