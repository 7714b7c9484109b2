/*
 * Shows the player's stats and team pictures and refreshes them from the server each time the
 * screen resumes. onResume posts apiUpdateRunnable, which either starts SubmitScore (a POST of the
 * saved userid to the LoginApi URL) or, with no network, shows a toast and draws the cached
 * values. SubmitScore stores the returned totals in the "superOverPreference" SharedPreferences,
 * then calls setProfile, which reads everything back from those preferences and the cropped
 * profile picture file. setIds must run in onCreate first, because it sets pref, editor and the
 * views used later.
 */
package com.rendario.superover;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tesolsoftware.superover.util.Utils;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatus extends Activity {
	ImageView myProfilePic, iv_teamPic,iv_player_team_pic;
	TextView profilename, tv_teamName, total_won, total_runs, total_matches,player_total_tied,player_total_lost,player_total_won,player_total_points,player_total_match;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * teampic2 and teampic are both indexed by the saved teamid and hold ten drawables each, so
	 * teamid must parse to 0–9; the default 0 shows the launcher icon.
	 */
	int[] teampic2 = { R.drawable.ic_launcher, R.drawable.csk, R.drawable.rcb,
		R.drawable.mi, R.drawable.rr, R.drawable.sh, R.drawable.kxip,
		R.drawable.kkr, R.drawable.dd, R.drawable.pwi };
	int teampic[] = { R.drawable.ic_launcher, R.drawable.layer_170,
			R.drawable.layer_167, R.drawable.layer_168, R.drawable.layer_171,
			R.drawable.layer_175, R.drawable.layer_173, R.drawable.layer_169,
			R.drawable.layer_174, R.drawable.layer_172 };

	/**
	 * Created with the activity on the UI thread, so posted runnables run there, where
	 * AsyncTask.execute is called.
	 */
	Handler handler = new Handler();

	Runnable apiUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			Utils utilObj = new Utils();
			if (utilObj.isNetWorkAvialable(PlayerStatus.this)) {
				SubmitScore signup = new SubmitScore(PlayerStatus.this);
				// With no saved userid this sends "userid="; the value is not URL-encoded.
				String postBody = "userid=" + pref.getString("userid", "");
				signup.execute(getString(R.string.LoginApi), postBody);

			} else {
				Utils dispDialogObj = new Utils();
				dispDialogObj.displayToast(PlayerStatus.this,
						"Network Error Check network connection");
				setProfile();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		Log.w("onResume", "called");
		// Each resume starts a fresh fetch, so coming back to this screen refreshes the numbers.
		handler.post(apiUpdateRunnable);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_status);
		setIds();

	}

	private void setIds() {
		pref = getSharedPreferences("superOverPreference",
				Context.MODE_PRIVATE);
		editor = pref.edit();
		myProfilePic = (ImageView) findViewById(R.id.iv_mypic);
		iv_teamPic = (ImageView) findViewById(R.id.iv_teamPic);
		iv_player_team_pic = (ImageView) findViewById(R.id.iv_player_team_pic);
		profilename = (TextView) findViewById(R.id.tv_profileName);
		tv_teamName = (TextView) findViewById(R.id.tv_teamName);
		total_won = (TextView) findViewById(R.id.tv_total_won);
		total_runs = (TextView) findViewById(R.id.tv_total_runs);
		total_matches = (TextView) findViewById(R.id.tv_total_matches);
		
		player_total_match = (TextView) findViewById(R.id.player_total_match);
		player_total_won = (TextView) findViewById(R.id.player_total_won);
		player_total_lost = (TextView) findViewById(R.id.player_total_lost);
		player_total_tied = (TextView) findViewById(R.id.player_total_tied);
		player_total_points = (TextView) findViewById(R.id.player_total_pts);
		
	}

	/**
	 * Shows only stored values: whatever the last successful fetch saved, or "0" and placeholder
	 * names before any fetch. The profile picture is set only when Utils returns a bitmap for
	 * super_over/crop_profile_pic.jpeg; otherwise the view keeps its layout image.
	 */
	private void setProfile() {
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		String win = pref.getString("Total_Won", "0");
		String runs = pref.getString("Total_Runs", "0");
		String matches = pref.getString("Total_Matches", "0");
		String lostMatches = pref.getString("Total_Lost", "0");
		String tiedMatches = pref.getString("Total_Tie", "0");
		String totalPoints = pref.getString("Total_Point", "0");
		
		player_total_match.setText(matches);
		player_total_won.setText(win);
		player_total_lost.setText(lostMatches);
		player_total_tied.setText(tiedMatches);
		player_total_points.setText(totalPoints);		
		
		total_won.setText(win);
		total_runs.setText(runs);
		total_matches.setText(matches);
		// getting profile pic path
		String root = Environment.getExternalStorageDirectory()
				.toString();
		File myDir = new File(root + "/super_over");
		String fname = "crop_profile_pic.jpeg";
		File f1 = new File(myDir, fname);
		profilename.setText(pref.getString("username", "name"));
		tv_teamName.setText(pref.getString("teamname", "team name"));
		Utils utilObject=new Utils();
		Bitmap bmp2 = utilObject.decodeByteArrayPopFile(f1);
		if (bmp2 != null) {
			myProfilePic.setImageBitmap(bmp2);
		}
		iv_player_team_pic.setImageDrawable(getResources()
				.getDrawable(
						teampic2[Integer.parseInt(pref.getString("teamid", "0"))

						]));
		
		iv_teamPic.setImageDrawable(getResources()
				.getDrawable(
						teampic[Integer.parseInt(pref.getString("teamid", "0"))

						]));

	}
	
	public class SubmitScore extends AsyncTask<String, Void, String> {

		private Context activity;
		private String url;

		public SubmitScore(PlayerStatus playerStatus) {
			activity = playerStatus;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String resultStr = "";
			url = params[0];
			HttpConnection connectionObj = new HttpConnection();
			resultStr = connectionObj.startHttpConnection(params[0], params[1]);
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != "") {
				// network error
				if (result.startsWith("Error")) {
					// substring(5) drops the five-character "Error" prefix, leaving the exception
					// text.
					Toast.makeText(PlayerStatus.this, "Http Error \n" + result.substring(5, result.length()),
							Toast.LENGTH_SHORT).show();
					setProfile();
				}
				// server error i.e connection error
				else if (result.startsWith("!200")) {
					Toast.makeText(PlayerStatus.this,
							"Http Error \nResponse Code !200",
							Toast.LENGTH_SHORT).show();
					setProfile();
				}
				// successfull get data
				else {

					JSONObject json;
					try {
						Log.d("Response", ":" + result);
						json = new JSONObject(result);
						Log.i("JSon", ":" + json);
						Log.i("status", ":" + json.getString("status"));
						// Totals are saved only when "status" is "success"; any other status
						// leaves the old values, which setProfile then shows.
						if (json.getString("status").equalsIgnoreCase("success")) {
							editor.putString("Total_Matches", json.getString("totalgame"));
							editor.putString("Total_Won", json.getString("totalwinsgame"));
							editor.putString("Total_Lost", json.getString("totalloose"));

							if (json.getString("totalruns")
									.equalsIgnoreCase("null")) {
								editor.putString("Total_Runs", "0");
							} else {
								editor.putString("Total_Runs", json.getString("totalruns"));
							}
							editor.putString("Total_Tie", json.getString("equal"));
							// Two points per win plus one per tie: 3 wins and 1 tie give 7, stored
							// as " 7" with a leading space from the concatenation.
							int total_pts = (Integer.parseInt(json
									.getString("totalwinsgame")) * 2)
									+ (Integer.parseInt(json.getString("equal")));
							String pts = " " + total_pts;
							editor.putString("Total_Point", pts);
							editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setProfile();
				}
			}
		}

	}

}
