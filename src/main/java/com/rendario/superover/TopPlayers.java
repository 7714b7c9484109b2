/*
 * Shows the ranked player list, fetched from the players service and displayed through
 * Top20ListAdapter. onCreate starts ApiAsycTask when the network is up and binds the adapter to
 * the still-empty mList and picList. onPostExecute parses the JSON reply into teamList and derives
 * each player's match total. It then rebuilds both lists in the same order, clears the adapter's
 * image cache and notifies the adapter. The activity and its inner task share teamList, mList,
 * picList and m_adapter, and onDestroy cancels the task and clears the cache.
 */
package com.rendario.superover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.tesolsoftware.superover.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPlayers extends Activity {
	ListView 							lv1;

	SharedPreferences 					pref;
	SharedPreferences.Editor 			editor;
	/**
	 * Parsed rows, one map per player keyed by uname, gamewon, looser, equal, teamid, picurl,
	 * teamTeamPoints and the derived totalMatch.
	 */
	ArrayList<HashMap<String, String>> 	teamList = new ArrayList<HashMap<String, String>>();

	/**
	 * Team badge drawables indexed by the numeric teamid; an id outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException while the lists are rebuilt.
	 */
	int teampic[] = 					{ R.drawable.ic_launcher, R.drawable.layer_170, R.drawable.layer_167, R.drawable.layer_168, R.drawable.layer_171, R.drawable.layer_175, R.drawable.layer_173, R.drawable.layer_169, R.drawable.layer_174, R.drawable.layer_172 };
	int pic[] = 						{ R.drawable.csk, R.drawable.rcb, R.drawable.mi, R.drawable.rr, R.drawable.sh, R.drawable.kxip, R.drawable.kkr, R.drawable.dd, R.drawable.pwi };
	/**
	 * Parallel lists handed to the adapter: entry i of each belongs to the same player.
	 */
	ArrayList<TopPlayerGetterSetter>	mList;
	ArrayList<TopPlayerGetterSetter>	picList;
	Top20ListAdapter					m_adapter;
	ApiAsycTask							signup;
	/**
	 * Both are reset to zero before each request; top20PicCount is only logged here.
	 */
	int top20ApiCount,top20PicCount;
	
	@Override
	public void onDestroy()
	{
		// m_adapter is created at the end of onCreate; clearing the cache before detaching drops
		// loaded photos as the screen closes. A request still running is dropped with it.
		if (signup != null) {
			signup.cancel(true);
		}
		m_adapter.imageLoader.clearCache();
		lv1.setAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top20_status);
		lv1 = (ListView) findViewById(R.id.listView1);
		Utils utilObj = new Utils();
		if (utilObj.isNetWorkAvialable(TopPlayers.this)) 
		{
			ProgressDialog mProgressDialog = new ProgressDialog(TopPlayers.this);
			mProgressDialog.setMessage("Loading Top 100 Players.");
			mProgressDialog.setCancelable(false);
			signup = new ApiAsycTask(TopPlayers.this,mProgressDialog);
			top20ApiCount=0;
			top20PicCount=0;
			String postBody = " ";
			// The reply is handled on the main thread in onPostExecute, which cannot run before
			// onCreate has finished and built m_adapter.
			signup.execute(getString(R.string.GetT20PlayersApi), postBody);
		}
		else
		{
			utilObj.displayDialog(TopPlayers.this, "Network Error", "Check network connection");
		}


		mList = new ArrayList<TopPlayerGetterSetter>();
		picList = new ArrayList<TopPlayerGetterSetter>();
		if (!mList.isEmpty()) {
			mList.clear();
		}
		if (!picList.isEmpty()) {
			picList.clear();
		}
		// teamList is still empty here, so this loop adds nothing and the adapter starts with no
		// rows; onPostExecute fills the same list objects later.
		for (int i = 0; i < teamList.size(); i++) {
			picList.add(new TopPlayerGetterSetter(teampic[Integer.parseInt(teamList.get(i).get("teamid"))]));
			mList.add(new TopPlayerGetterSetter(teamList.get(i).get("uname"), teamList.get(i).get("totalMatch"), teamList.get(i).get("gamewon"), teamList.get(i).get("looser"), teamList.get(i).get("equal"), teamList.get(i).get("teamTeamPoints"),teamList.get(i).get("playerPic")));
		}
		Log.i("mList", ":" + mList);
		// The adapter holds these exact list objects, so later updates clear and refill them in
		// place.
		m_adapter = new Top20ListAdapter(this, R.layout.top20_list_item, mList, picList);
		lv1.setAdapter(m_adapter);
		

	}

	public class ApiAsycTask extends AsyncTask<String, Void, String>
	{
		private Context				activity;
		private ProgressDialog		progressDialog;
		private String				url;

		public ApiAsycTask(Context mainActivity, ProgressDialog mProgressDialog)
		{
			this.activity = mainActivity;
			this.progressDialog = mProgressDialog;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			this.url = params[0];
			Log.d("url", "in doInBackground:"+url);
			Log.d("Body", "in doInBackground:"+params[1]);
			HttpConnection connectionObj = new HttpConnection();
			// Failures come back as text; onPostExecute recognises them by the "Error" and "!200"
			// prefixes.
			String result = connectionObj.startHttpConnection(params[0], params[1]);
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Log.d("List size", "size :" + teamList.size());
			Log.d("top20PicCount", "size :" + top20PicCount);
			// Dismisses the dialog only when it exists and is still showing.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// An empty reply is skipped; a null result throws NullPointerException here.
			if (!result.equals(""))
			{
				// Error dialogs appear only for the players URL; with another URL an "Error"
				// result falls through to JSON parsing, which fails and asks to try again.
				if (result.startsWith("Error") && url.equalsIgnoreCase(getString(R.string.GetT20PlayersApi)))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setPositiveButton("Close", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					builder.setTitle("Http Error");
					// Strips the five-character "Error" prefix from the message shown, so a result
					// of "Error timeout" reads " timeout".
					builder.setMessage(result.substring(5, result.length()));
					AlertDialog alert = builder.create();
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(true);
					alert.show();
				}
				else if (result.startsWith("!200") && url.equalsIgnoreCase(getString(R.string.GetT20PlayersApi)))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setPositiveButton("Close", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					builder.setTitle("Http Error ");
					builder.setMessage("Response Code !200");
					AlertDialog alert = builder.create();
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(true);
					alert.show();
				}
				else
				{
					Log.d("Response", ":" + result);
					JSONObject json;
					try
					{
						json = new JSONObject(result);
						Log.i("JSon", ":" + json);
						Log.i("status", ":" + json.getString("status"));
						// Emptied before the status check, so a failure status leaves teamList
						// empty while the displayed lists keep their previous rows.
						if (!teamList.isEmpty())
						{
							teamList.clear();
						}

						if (json.getString("status").equalsIgnoreCase("success"))
						{

							Log.i("response", ":" + json.getJSONArray("data"));
							JSONArray data = json.getJSONArray("data");
							for (int i = 0; i < data.length(); i++)
							{
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject aJSonObj = data.getJSONObject(i);
								map.put("uname", aJSonObj.getString("uname"));
								map.put("gamewon", aJSonObj.getString("gamewon"));
								map.put("looser", aJSonObj.getString("looser"));
								map.put("equal", aJSonObj.getString("equal"));
								map.put("teamid", aJSonObj.getString("teamid"));
								// The photo URL is stored under picurl and later passed to the
								// adapter as the player picture.
								map.put("picurl", aJSonObj.getString("photo"));
								map.put("teamTeamPoints", aJSonObj.getString("points") + "");
								// Matches played is won plus lost plus tied: gamewon "5", looser
								// "3" and equal "1" give 9. A value that is not an integer throws
								// NumberFormatException, which the JSONException catch below does
								// not handle.
								int total_m = (Integer.parseInt(aJSonObj.getString("gamewon")) + Integer.parseInt(aJSonObj.getString("looser")) + Integer.parseInt(aJSonObj.getString("equal")));
								// The leading space is kept, so the cell shows " 9" under its
								// label.
								String total_played = " " + total_m;
								map.put("totalMatch", total_played);
								teamList.add(map);

							}

							// Both display lists are rebuilt in teamList order, so position i
							// matches in each.
							if (!picList.isEmpty())
							{
								picList.clear();
							}
							if (!mList.isEmpty())
							{
								mList.clear();
							}
							for (int i = 0; i < teamList.size(); i++)
							{
								picList.add(new TopPlayerGetterSetter(teampic[Integer.parseInt(teamList.get(i).get("teamid"))]));
								mList.add(new TopPlayerGetterSetter(teamList.get(i).get("uname"), teamList.get(i).get("totalMatch"), teamList.get(i).get("gamewon"), teamList.get(i).get("looser"), teamList.get(i).get("equal"), teamList.get(i).get("teamTeamPoints"), teamList.get(i).get("picurl")));
							}
							
							// Clears the loader's cache before the list redraws with the new rows.
							m_adapter.imageLoader.clearCache();
							Log.i("TopPlayerList", ":" + mList);
							m_adapter.notifyDataSetChanged();

						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setPositiveButton("Close", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});

							builder.setTitle("Http Error description");
							// On a non-success status the server's description is shown; if the
							// description is missing, JSONException leads to the retry dialog.
							builder.setMessage(json.getString("description"));
							AlertDialog alert = builder.create();
							alert.setCancelable(false);
							alert.setCanceledOnTouchOutside(true);
							alert.show();
						}
					}

					catch (JSONException e)
					{
						e.printStackTrace();
						// A body that is not JSON, or any missing key, ends here with one retry
						// prompt.
						new Utils().displayDialog(activity, "Http Error! ", "Try again");
					}
				}

			}
		}
	}
}
