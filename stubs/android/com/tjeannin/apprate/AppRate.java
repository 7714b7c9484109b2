/*
 * Stand-in for the rating prompt library AppRate (not served here): counts launches and days
 * since the first one and, once both minimums are met, asks for a rating.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {
	private static final String PREFS = "apprate_prefs";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final Activity host;
	private final SharedPreferences prefs;
	private long minLaunches = 0;
	private long minDays = 0;

	public AppRate(Activity host) {
		this.host = host;
		prefs = host.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunches) {
		this.minLaunches = minLaunches;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long minDays) {
		this.minDays = minDays;
		return this;
	}

	/**
	 * Kept for the caller; no crash is ever recorded here, so it changes nothing.
	 */
	public AppRate setShowIfAppHasCrashed(boolean showIfCrashed) {
		return this;
	}

	/**
	 * Counts this launch and shows the prompt when both minimums are met.
	 */
	public void init() {
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}
		long launches = prefs.getLong("launch_count", 0) + 1;
		long first = prefs.getLong("first_launch", 0);
		if (first == 0) {
			first = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launches).putLong("first_launch", first).commit();
		if (launches >= minLaunches && System.currentTimeMillis() >= first + minDays * DAY_MS) {
			new AlertDialog.Builder(host).setTitle("Rate this app")
					.setMessage("If you enjoy the game, please rate it.")
					.setPositiveButton("Rate", this).setNeutralButton("Later", this)
					.setNegativeButton("No thanks", this).create().show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			host.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + host.getPackageName())));
		}
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			prefs.edit().putLong("launch_count", 0).putLong("first_launch", 0).commit();
		} else {
			prefs.edit().putBoolean("dont_show_again", true).commit();
		}
		dialog.dismiss();
	}
}
