package com.rendario.superover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

	@Test
	public void signsUpOnceThenSkipsTheForm() {
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		signUp.findViewById(R.id.button1).performClick();
		assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signUp).getNextStartedActivity());

		((EditText) signUp.findViewById(R.id.etname)).setText("Asha Rao");
		((Spinner) signUp.findViewById(R.id.spinner1)).setSelection(2);
		signUp.findViewById(R.id.button1).performClick();
		await(signUp::isFinishing);
		SharedPreferences pref = signUp.getSharedPreferences("superOverPreference", 0);
		assertEquals("Asha Rao", pref.getString("username", ""));
		assertEquals("3", pref.getString("teamid", ""));
		assertEquals("Mumbai", pref.getString("teamname", ""));
		assertTrue(pref.getString("userid", "").matches("\\d+"));
		next(signUp, StatusActivity.class);

		SignUp again = Robolectric.buildActivity(SignUp.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(StatusActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
