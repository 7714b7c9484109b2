/*
 * Shows a list of teams with their results, fetched from the team status service. onCreate checks
 * the network, starts ApiAsycTask with the GetTeamStatusApi URL and a one-space body, then binds
 * TeamStatusAdapter to the still-empty mList and picList. When the reply arrives, onPostExecute
 * either shows an error dialog or parses the JSON into teamList. It then rebuilds both lists from
 * teamList in the same order and notifies the adapter. The activity and its inner task share
 * teamList, mList, picList and m_adapter, and onCreate builds the adapter before any reply can be
 * handled.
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

public class TeamStatus extends Activity {
	
	ListView lv1;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Raw rows parsed from the reply, one map per team keyed by teamid, fldphoto, teamname,
	 * total_pay, win, loos, equal and teamTeamPoints; the last holds the JSON points value.
	 */
	ArrayList<HashMap<String, String>> teamList = new ArrayList<HashMap<String, String>>();

	/**
	 * Team badge drawables indexed by the numeric teamid, so a teamid of 2 selects t_rcb; an id
	 * outside 0 to 9 throws ArrayIndexOutOfBoundsException when the lists are built.
	 */
	int teampic[] = { R.drawable.ic_launcher, R.drawable.t_csk, R.drawable.t_rcb, R.drawable.t_mi, R.drawable.t_rr, R.drawable.t_sh, R.drawable.t_kxi, R.drawable.t_kr, R.drawable.t_dd, R.drawable.t_pw };

	/**
	 * mList and picList are parallel: entry i of each describes the same team, and the adapter
	 * reads both at the same position.
	 */
	ArrayList<TeamNames> mList;
	ArrayList<TeamNames> picList;
	/**
	 * Held so onDestroy can cancel the request.
	 */
	ApiAsycTask signup;
	private TeamStatusAdapter m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_status);
		lv1 = (ListView) findViewById(R.id.listView1);

		Utils utilObj = new Utils();
		if (utilObj.isNetWorkAvialable(TeamStatus.this)) {
			ProgressDialog mProgressDialog=new ProgressDialog(TeamStatus.this);
			mProgressDialog.setMessage("Getting team status ...");
			mProgressDialog.setCancelable(false);
			signup = new ApiAsycTask(TeamStatus.this, mProgressDialog);
			String postBody = " ";
			// The request runs off the main thread, and its result comes back through
			// onPostExecute only after onCreate returns.
			signup.execute(getString(R.string.GetTeamStatusApi), postBody);
		} else {
			utilObj.displayDialog(TeamStatus.this, "Network Error", "Check network connection");
		}
		
		mList = new ArrayList<TeamNames>();
		picList = new ArrayList<TeamNames>();
		if (!mList.isEmpty()) {
			mList.clear();
		}
		if (!picList.isEmpty()) {
			picList.clear();
		}
		// teamList is still empty here, because onPostExecute cannot run until onCreate returns,
		// so this loop adds nothing; rows appear once the reply refills the same lists the adapter
		// holds.
		for (int i = 0; i < teamList.size(); i++) {
			picList.add(new TeamNames(teampic[Integer
					.parseInt(teamList.get(i).get("teamid"))]));
			mList.add(new TeamNames(teamList.get(i).get("total_pay"),
					teamList.get(i).get("win"), teamList.get(i).get("loos"),
					teamList.get(i).get("equal"), teamList.get(i)
							.get("teamTeamPoints")));
		}
		Log.i("mList", ":" + mList);
		// The adapter keeps references to mList and picList, which is why onPostExecute clears and
		// refills them in place rather than making new lists.
		m_adapter = new TeamStatusAdapter(this, R.layout.team_list_item,
				mList, picList);
		lv1.setAdapter(m_adapter);

	}

	@Override
	protected void onDestroy() {
		// A screen closed or rotated mid-request drops its answer; a recreated one asks again.
		if (signup != null) {
			signup.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Fetches one URL in the background and turns the reply into dialogs or list rows on the main
	 * thread.
	 */
	public class ApiAsycTask extends AsyncTask<String, Void, String> {
		private Context activity;
		private ProgressDialog progressDialog;
		private String url;

		public ApiAsycTask(Context mainActivity,ProgressDialog mProgressDialog) {
			this.activity = mainActivity;
			this.progressDialog=mProgressDialog;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			this.url=params[0];
			HttpConnection connectionObj = new HttpConnection();
			// HttpConnection reports failure through the returned text; onPostExecute tells
			// replies apart by their "Error" and "!200" prefixes.
			String result = connectionObj.startHttpConnection(params[0],params[1]);
			return result;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			
			// Dismissed before any branch, so the spinner closes for every result that reaches
			// onPostExecute.
			progressDialog.dismiss();
			// An empty reply is skipped; a null result throws NullPointerException here.
			if (!result.equals(""))
			{
				if (result.startsWith("Error"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.setTitle("Http Error");
					// Drops the five-letter "Error" prefix, so a result of "Error timeout" is
					// shown as " timeout".
					builder.setMessage(result.substring(5, result.length()));
					AlertDialog alert = builder.create();
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(true);
					alert.show();
				}
				else if (result.startsWith("!200"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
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
							// teamList is emptied before the status check, so a failure reply
							// leaves it empty while mList and picList keep the rows already shown.
							if(!teamList.isEmpty())
							{
								teamList.clear();
							}
							
								if (json.getString("status").equalsIgnoreCase("success"))
								{
						
									Log.i("response", ":" + json.getJSONArray("data"));
									JSONArray data = json.getJSONArray("data");
									for (int i = 0; i < data.length(); i++) {
										HashMap<String, String> map = new HashMap<String, String>();
										JSONObject aJSonObj = data.getJSONObject(i);
										// getString throws JSONException when a key is missing;
										// control then jumps to the catch below, and mList and
										// picList are not rebuilt.
										map.put("teamid", aJSonObj.getString("teamid"));
										map.put("fldphoto", aJSonObj.getString("fldphoto"));
										map.put("teamname", aJSonObj.getString("teamname"));
										map.put("total_pay", aJSonObj.getString("total_pay"));
										map.put("win", aJSonObj.getString("win"));
										map.put("loos", aJSonObj.getString("loos"));
										map.put("equal", aJSonObj.getString("equal"));
										map.put("teamTeamPoints", aJSonObj.getString("points"));
										teamList.add(map);

									}
									
									Log.d("teamList", teamList+"");
									Log.d("teamList size", teamList.size()+"");
									// Both display lists are rebuilt in teamList order, so
									// position i in each matches row i.
									if(!mList.isEmpty())
									{
										mList.clear();
									}
									if(!picList.isEmpty())
									{
										picList.clear();
									}
									for (int i = 0; i < teamList.size(); i++) {
										picList.add(new TeamNames(teampic[Integer
												.parseInt(teamList.get(i).get("teamid"))]));
										mList.add(new TeamNames(teamList.get(i).get("total_pay"),
												teamList.get(i).get("win"), teamList.get(i).get("loos"),
												teamList.get(i).get("equal"), teamList.get(i)
														.get("teamTeamPoints")));
									}
									// Tells the ListView that the shared lists changed, so it
									// redraws every row.
									m_adapter.notifyDataSetChanged();
									
								}
								else
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									
									builder.setTitle("Http Error description");
									// On a non-success status the server's description text is
									// shown; a missing description throws JSONException and leads
									// to the generic retry dialog.
									builder.setMessage(json.getString("description"));
									AlertDialog alert = builder.create();
									alert.setCancelable(false);
									alert.setCanceledOnTouchOutside(true);
									alert.show();
								}
								
							
					
					} catch (JSONException e) {
						e.printStackTrace();
						// Any parsing failure, including a body that is not JSON, ends with this
						// single retry prompt.
						new Utils().displayDialog(activity, "Http Error! ", "Try again");
					}
				}
				
			}
		}		
	}
}
