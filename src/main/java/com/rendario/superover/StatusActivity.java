/*
 * Hosts the statistics screen: four tabs, each backed by its own activity, plus a banner ad and a
 * play button that runs a three-step opponent search. On creation it counts launches in the
 * default preferences and builds the tabs. It also clears the super_over folder on external
 * storage, keeping only the profile and opponent pictures and the .nomedia marker. Tapping play
 * posts the stored user and team ids to the play-game endpoint, and each successful PlayGameApi
 * result starts the next task from onPostExecute: first the random-game request, then the opponent
 * picture download. The shared apiCount and one ProgressDialog passed along the chain link these
 * tasks, and the last step shows the opponent's details before moving on to CoinFlip.
 */
package com.rendario.superover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tesolsoftware.superover.util.Utils;
import com.tjeannin.apprate.AppRate;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends TabActivity {
	/**
	 * Key in the default preferences that holds how many times onCreate has run.
	 */
	private static final String LUNCH_COUNT = "lunch_count";

	private TabHost mTabHost = null;
	private SharedPreferences sharedPreferences;
	private int lunchCount;
	/**
	 * Static, so the last request and banner outlive this instance and are shared by every
	 * instance.
	 */
	public static AdRequest re = null;
	public static AdView myAdView;
	Button btn_play;
	RelativeLayout rootView;
	/**
	 * The superOverPreference store, separate from sharedPreferences; it holds the user and team
	 * ids sent to the server and the s_ opponent fields written by the search.
	 */
	SharedPreferences pref;
	Editor editor;
	/**
	 * Position in the current search chain: 1 for play-game, 2 for random-game, 3 for the picture
	 * download, and 0 once the chain has finished.
	 */
	int apiCount = 0;

	/**
	 * Builds a banner from the ad id resource and inserts it at index 0 of ad_layout, so it sits
	 * before any child the layout already has. rootView is kept for the CoinFlip handlers, which
	 * empty it.
	 */
	private void showAd() {
		rootView = null;
		rootView = (RelativeLayout) findViewById(R.id.ad_layout);
		myAdView = new AdView(this, AdSize.BANNER, getString(R.string.adId));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootView.addView(myAdView, 0, params);
		re = new AdRequest();
		myAdView.loadAd(re);
	}

	/**
	 * Deletes the top-level entries of dir, skipping the four names checked below, which are
	 * matched without regard to case. A subdirectory is only removed if File.delete succeeds on
	 * it, which for a directory needs it to be empty. The method reports false in every case, and
	 * nothing reads that value.
	 */
	private static boolean delete(final File dir) {

		if (dir != null && dir.isDirectory()) {
			dir.list();

			for (File f : dir.listFiles()) {
				// Profile pictures, the last opponent picture and the media-scan marker survive;
				// for example, a leftover crop_profile_pic.JPEG is kept, while temp.png is
				// deleted.
				if (f.getName().equalsIgnoreCase("profile_pic.jpeg")
						|| f.getName().equalsIgnoreCase("crop_profile_pic.jpeg")
						|| f.getName()
								.equalsIgnoreCase("opponent.jpeg")
						|| f.getName().equalsIgnoreCase(".nomedia")) {
					Log.d("dir", "non deleted file name" + f.getName());
					continue;
				}
				Log.d("dir", "deleted file name" + f.getName());
				f.delete();
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the stored count and adds one, so the first launch writes 1 and the tenth writes
		// 10.
		lunchCount = sharedPreferences.getInt(LUNCH_COUNT, 0) + 1;
		sharedPreferences.edit().putInt(LUNCH_COUNT, lunchCount).commit();
		setContentView(R.layout.status);

		// Configured to prompt for a rating from the tenth launch, with no minimum number of days
		// and not after a crash.
		new AppRate(this).setMinDaysUntilPrompt(0).setMinLaunchesUntilPrompt(10)
				.setShowIfAppHasCrashed(false).init();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		getResources();
		// Replaces the TabHost found by id with the one TabActivity manages; all four tabs are
		// added to this host.
		mTabHost = getTabHost();
		Intent intent;

		intent = new Intent().setClass(this, TeamStatus.class);

		TabSpec PlayersSpec = mTabHost
				.newTabSpec("TeamStatus")
				.setIndicator(
						createTabView(mTabHost.getContext(), "Team Stats"))
				.setContent(intent);
		mTabHost.addTab(PlayersSpec);

		intent = new Intent().setClass(this, PlayerStatus.class);

		TabSpec CalenderSpec = mTabHost
				.newTabSpec("PlayerStatus")
				.setIndicator(createTabView(mTabHost.getContext(), "My Stats"))
				.setContent(intent);
		mTabHost.addTab(CalenderSpec);

		intent = new Intent().setClass(this, Trophies.class);

		CalenderSpec = mTabHost.newTabSpec("Achivevements")
				.setIndicator(createTabView(mTabHost.getContext(), "Trophies"))
				.setContent(intent);
		mTabHost.addTab(CalenderSpec);

		intent = new Intent().setClass(this, TopPlayers.class);

		CalenderSpec = mTabHost.newTabSpec("TopPlayers")
				.setIndicator(createTabView(mTabHost.getContext(), "Top Players"))
				.setContent(intent);
		mTabHost.addTab(CalenderSpec);

		// A launch carrying extras with fromNotification set to true opens index 2, the Trophies
		// tab. Extras without that flag select nothing explicitly, and only an intent with no
		// extras at all sets tab 0.
		if (getIntent().getExtras() != null) {
			boolean fromNotification = getIntent().getExtras().getBoolean(
					"fromNotification");
			if (fromNotification)
				mTabHost.setCurrentTab(2);
		} else {
			mTabHost.setCurrentTab(0);
		}

		btn_play = (Button) findViewById(R.id.btn_play);
		apiCount = 0;
		// pref is assigned further down in onCreate, which finishes before any click can run, so
		// the listener can read it.
		btn_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils utilObj = new Utils();
				if (utilObj.isNetWorkAvialable(StatusActivity.this)) {
					ProgressDialog progressDialog = new ProgressDialog(
							StatusActivity.this);
					progressDialog
							.setMessage("Searching for opponent...");
					progressDialog.setCancelable(false);
					PlayGameApi signup = new PlayGameApi(
							StatusActivity.this, progressDialog);
					String postBody = "userid=" + pref.getString("userid", "")
							+ "&teamid=" + pref.getString("teamid", "");
					// Starts the chain at 1, whatever an earlier failed search left; each later
					// request in onPostExecute adds one before it is queued, and the download
					// branch resets it to 0.
					apiCount = 1;
					signup.execute(
							new String[] { getString(R.string.PlayGameApi),
									postBody });

				} else {
					Utils dispDialogObj = new Utils();
					dispDialogObj.displayDialog(StatusActivity.this,
							"Network Error", "Check network connection");
				}
			}
		});

		// The editor is shared with the CoinFlip handlers in PlayGameApi, which write
		// Total_Matches through it.
		pref = getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
		editor = pref.edit();

		// The ad is added after setContentView, so ad_layout can be found.
		showAd();
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/super_over");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		// Runs on every creation, so files from an earlier session, apart from the kept names, are
		// gone before a new search writes its picture.
		delete(myDir);
	}

	/**
	 * Inflates tabs_bg without a parent and puts the label in its tabsText view at 12 size units;
	 * the returned view becomes the tab indicator.
	 */
	private View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.tabs_bg, null);
		TextView textView = (TextView) view.findViewById(R.id.tabsText);
		textView.setTextSize(12);
		textView.setText(text);
		return view;
	}

	/**
	 * One task per request in the search chain. Each onPostExecute decides whether to start the
	 * next task, and every task in the chain gets the same ProgressDialog, so the dialog stays up
	 * until an error or the final step dismisses it.
	 */
	public class PlayGameApi extends AsyncTask<String, Void, String> {

		private String url;
		private Context activity;
		/**
		 * The same dialog instance is passed from task to task; onPreExecute calls show on it
		 * again for each new task.
		 */
		private ProgressDialog progressDialog;

		public PlayGameApi(Context mainActivity, ProgressDialog progressDialog) {
			activity = mainActivity;
			this.progressDialog = progressDialog;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The URL chooses the branch both here and in onPostExecute, so it is kept in a field.
			this.url = params[0];
			String result = "";
			// Either of the two API URLs posts params[1] as the body; any other URL is treated as
			// a file to download, and params[1] is ignored.
			if (this.url.equalsIgnoreCase(getString(R.string.PlayGameApi))
					|| this.url.equalsIgnoreCase(getString(R.string.RandomGameAPI))) {
				HttpConnection connectionObj = new HttpConnection();
				result = connectionObj.startHttpConnection(params[0], params[1]);
			} else {
				HttpConnection connectionObj = new HttpConnection();
				result = connectionObj.startDownload(params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// the third chained request (opponent picture) ends the search
			if(apiCount==3 && progressDialog.isShowing()){
				
				progressDialog.dismiss();
			}
			if (result != "")
				if (result.startsWith("Error")) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.activity);
					builder.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.setTitle("Http Error");
					builder.setMessage(result.substring(5, result.length()));
					AlertDialog alert = builder.create();
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(true);
					alert.show();
				} else if (result.startsWith("!200")
						&& (url.equalsIgnoreCase(getString(R.string.PlayGameApi))
						|| url.equalsIgnoreCase(getString(R.string.RandomGameAPI)))) {
					// This branch only catches the two API calls; a download result starting with
					// "!200" falls through to the picture branch and shows the default image.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.activity);
					builder.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setTitle("Http Error ");
					builder.setMessage("Response Code !200");
					AlertDialog alert = builder.create();
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(true);
					alert.show();

				} else {
					Log.d("Response", ":" + result);
					if (url.equalsIgnoreCase(getString(R.string.PlayGameApi))
							|| url.equalsIgnoreCase(getString(R.string.RandomGameAPI))) {
						try {
							// A body that is not JSON, or that lacks status or any field read
							// below, throws JSONException and ends in the "Try again" alert.
							JSONObject json = new JSONObject(result);
							Log.i("JSon", ":" + json);
							Log.i("status", ":" + json.getString("status"));
							if (json.getString("status").equalsIgnoreCase(
									"success")) {

								// Play-game success stores the match id and moves the chain from 1
								// to 2 by starting the random-game request with the same body.
								if (url.equalsIgnoreCase(getString(R.string.PlayGameApi))) {
									SharedPreferences pref = getSharedPreferences(
											"superOverPreference",
											Context.MODE_PRIVATE);
									Editor editor = pref.edit();
									editor.putString("s_matchid",
											json.getString("matchid"));
									editor.commit();
									apiCount++;
									PlayGameApi signup = new PlayGameApi(
											StatusActivity.this,
											progressDialog);
									String postBody = "userid="
											+ pref.getString("userid", "")
											+ "&teamid="
											+ pref.getString("teamid", "");
									// The body is rebuilt from this local pref, which is the same
									// superOverPreference store as the field.
									signup.execute(new String[] {
											getString(R.string.RandomGameAPI), postBody });
								} else if (url
										.equalsIgnoreCase(getString(R.string.RandomGameAPI))) {
									// Random-game success copies the opponent's team, name,
									// scores, picture URL and overall record into s_ keys; the
									// final dialog reads these back.
									SharedPreferences pref = getSharedPreferences(
											"superOverPreference",
											Context.MODE_PRIVATE);
									Editor editor = pref.edit();

									Log.i("s_gameid", json.getString("gameid"));
									editor.putString("s_gameid",
											json.getString("gameid"));
									editor.putString("s_teamid",
											json.getString("destteamid"));
									editor.putString("s_username",
											json.getString("destusername"));
									editor.putString("s_teamName",
											json.getString("desteamName"));
									editor.putString("s_totalscore",
											json.getString("destscore"));
									editor.putString("s_photoimg",
											json.getString("photoimg"));

									editor.putString("s_overallwon",
											json.getString("matchwon"));
									editor.putString("s_overallruns",
											json.getString("totalruns"));
									editor.putString("s_overallmatches",
											json.getString("totalmatch"));
									editor.putString("s_score",
											json.getString("score"));

									// Committed before the download starts, so the values are on
									// disk by the time the final dialog reads them.
									editor.commit();

									// Save Opponent pic...
									String mainDir = Environment
											.getExternalStorageDirectory()
											+ "/super_over";

									File root = new File(mainDir);

									if (!root.exists())
										root.mkdir();

									File localfile = new File(root
											.getAbsolutePath()
											+ "/"
											+ "opponent" + ".jpeg");

									// The old opponent picture is removed first, so a previous
									// opponent's image is not left in place if this download does
									// not write a new one.
									if (localfile.exists())
										localfile.delete();
									PlayGameApi download = null;
									// Moves the chain from 2 to 3; the download task's
									// onPostExecute sees 3 and dismisses the progress dialog.
									apiCount++;
									download = new PlayGameApi(
											StatusActivity.this, progressDialog);

									// The photoimg value is the download URL; the second argument
									// is never read by the download branch of doInBackground.
									download.execute(new String[] {
											json.getString("photoimg"), " " });

								}

							} else {
								// A reply whose status is not success shows the server's
								// description field.
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										this.activity);
								builder.setPositiveButton("Close",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										});
								builder.setTitle("Http Error description");
								builder.setMessage(json
										.getString("description"));
								AlertDialog alert = builder.create();
								alert.setCancelable(false);
								alert.setCanceledOnTouchOutside(true);
								alert.show();
							}
						} catch (JSONException e) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									this.activity);
							builder.setPositiveButton("Close",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.setTitle("Http Error! ");
							builder.setMessage("Try again");
							AlertDialog alert = builder.create();
							alert.setCancelable(false);
							alert.setCanceledOnTouchOutside(true);
							alert.show();
							e.printStackTrace();

						}
					} else {
						// Only the download reaches this branch, so it always ends the chain and
						// resets the counter.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						apiCount = 0;
						// Only the exact result "Downloaded", in any case, loads the saved file;
						// any other download result takes the else branch with the built-in
						// drawable.
						if (result.equalsIgnoreCase("Downloaded")) {
							final Dialog dialog = new Dialog(StatusActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.opponent_dialog);
							dialog.setCancelable(false);

							TextView dialog_title = (TextView) dialog
									.findViewById(R.id.dialog_title);
							TextView dialog_msg = (TextView) dialog
									.findViewById(R.id.dialog_msg);
							Button yes = (Button) dialog
									.findViewById(R.id.btn_ok);

							dialog_title.setText("Opponent Detail");
							dialog_msg
									.setText("Name: "
											+ pref.getString(
													"s_username", "")
											+ "\nTeam: "
											+ pref.getString("s_teamName", "")
											+ "\nMatches: "
											+ pref.getString("s_overallmatches",
													"")
											+ "\nRuns: "
											+ pref.getString("s_overallruns",
													"")
											+ "\nWon: "
											+ pref.getString("s_overallwon", ""));

							ImageView pic = (ImageView) dialog
									.findViewById(R.id.opponent_pic);

							String root = Environment
									.getExternalStorageDirectory().toString();
							File myDir = new File(root + "/super_over");
							String fname = "opponent.jpeg";
							File f1 = new File(myDir, fname);
							Bitmap bmp2;
							Utils utilObject = new Utils();
							try {

								// If decoding gives null, the image view is left as the layout
								// defines it.
								bmp2 = utilObject.decodeByteArrayPopFile(f1);
								if (bmp2 != null) {
									pic.setImageBitmap(bmp2);
								}
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							} catch (Resources.NotFoundException e1) {
								e1.printStackTrace();
							}

							yes.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									apiCount = 0;
									// Total_Matches is stored as a space plus a double;
									// Double.parseDouble trims the space, so "0" becomes " 1.0",
									// and " 1.0" later becomes " 2.0".
									double total_match = Double
											.parseDouble(pref.getString(
													"Total_Matches", "0")) + 1;
									Log.d("total_match", " " + total_match);
									editor.putString("Total_Matches", " "
											+ total_match);
									editor.commit();
									// Clears the ad container before leaving this screen.
									if (rootView != null)
										rootView.removeAllViews();
									// Before leaving, the ad container is emptied; finishing this
									// activity means Back from CoinFlip does not return here.
									startActivity(new Intent(
											StatusActivity.this,
											CoinFlip.class));
									finish();
								}
							});
							dialog.show();
						} else {
							final Dialog dialog = new Dialog(StatusActivity.this);

							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.opponent_dialog);
							dialog.setCancelable(false);

							TextView dialog_title = (TextView) dialog
									.findViewById(R.id.dialog_title);
							TextView dialog_msg = (TextView) dialog
									.findViewById(R.id.dialog_msg);
							Button yes = (Button) dialog
									.findViewById(R.id.btn_ok);

							dialog_title.setText("Opponent Detail");
							dialog_msg
									.setText("Name: "
											+ pref.getString(
													"s_username", "")
											+ "\nTeam: "
											+ pref.getString("s_teamName", "")
											+ "\nMatches: "
											+ pref.getString("s_overallmatches",
													"")
											+ "\nRuns: "
											+ pref.getString("s_overallruns",
													"")
											+ "\nWon: "
											+ pref.getString("s_overallwon", ""));

							ImageView pic = (ImageView) dialog
									.findViewById(R.id.opponent_pic);
							// Used when no downloaded picture is available; otherwise this dialog
							// matches the one above.
							pic.setImageResource(R.drawable.edit);

							yes.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									apiCount = 0;
									double total_match = Double
											.parseDouble(pref.getString(
													"Total_Matches", "0")) + 1;
									Log.d("total_match", " " + total_match);
									editor.putString("Total_Matches", " "
											+ total_match);
									editor.commit();
									// Same counting and hand-off as the downloaded-picture handler
									// above.
									if (rootView != null)
										rootView.removeAllViews();
									startActivity(new Intent(
											StatusActivity.this,
											CoinFlip.class));
									finish();
								}
							});
							dialog.show();
						}
					}
				}
		}
	}

	/**
	 * Opens profile editing and finishes this screen, so it is rebuilt, and the storage folder
	 * cleared again, when the user comes back.
	 */
	public void editProfileClick(View v) {
		Intent intent = new Intent(StatusActivity.this, EditYourProfile.class);
		startActivity(intent);
		finish();
	}
}
