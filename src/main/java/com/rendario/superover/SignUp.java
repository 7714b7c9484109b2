/*
 * Decides the first screen and registers new players. A stored userid means the player is already
 * registered, so onCreate jumps to StatusActivity without showing a layout. Otherwise it shows the
 * name field and team spinner, and submit posts them through SignUpApi. A successful answer stores
 * userid, username, teamid and teamname in the shared preferences before the app moves on.
 */
package com.rendario.superover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.tesolsoftware.superover.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a registered player goes straight to StatusActivity; a new one signs up with a
 * name and a team, and the answer's userid is stored with them.
 */
public class SignUp extends Activity {
	EditText etname;
	Spinner spinner1;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
		editor = pref.edit();
		// The return matters: the views below are never set up for a registered player.
		if (!pref.getString("userid", "").equals("")) {
			startActivity(new Intent(SignUp.this, StatusActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.signup);
		etname = (EditText) findViewById(R.id.etname);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etname.getText().toString().trim();
				if (name.equals("")) {
					new Utils().displayToast(SignUp.this, "Enter your name");
					return;
				}
				try {
					String postBody = "username=" + URLEncoder.encode(name, "UTF-8")
							+ "&teamid=" + (spinner1.getSelectedItemPosition() + 1);
					// The name goes with the task, so the stored username is the one that was
					// posted.
					new SignUpApi(name).execute(getString(R.string.SignUpApi), postBody);
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public class SignUpApi extends AsyncTask<String, Void, String> {
		private final String name;

		public SignUpApi(String name) {
			this.name = name;
		}

		@Override
		protected String doInBackground(String... params) {
			return new HttpConnection().startHttpConnection(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			Utils utils = new Utils();
			// substring(5) drops the Error prefix, so "Error 404" shows " 404".
			if (result.startsWith("Error")) {
				utils.displayDialog(SignUp.this, "Http Error", result.substring(5));
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("status").equalsIgnoreCase("success")) {
					editor.putString("userid", json.getString("userid"));
					editor.putString("username", name);
					// Team id and name are read from the spinner when the answer arrives, not when
					// the form was posted.
					editor.putString("teamid", "" + (spinner1.getSelectedItemPosition() + 1));
					editor.putString("teamname", spinner1.getSelectedItem().toString());
					// commit finishes before StatusActivity starts, so the next launch finds the
					// userid and skips sign-up.
					editor.commit();
					startActivity(new Intent(SignUp.this, StatusActivity.class));
					finish();
				} else {
					utils.displayDialog(SignUp.this, "Http Error description",
							json.getString("description"));
				}
			} catch (JSONException e) {
				// Covers answers that don't parse, and missing status, userid or description keys.
				utils.displayDialog(SignUp.this, "Http Error! ", "Try again");
			}
		}
	}
}
