/*
 * Stand-in for the ad service's banner AdView (no ad SDK is served here): a thin plain strip that
 * shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(4);
	}

	/**
	 * No ad is ever served here, so nothing is loaded.
	 */
	public void loadAd(AdRequest request) {
	}
}
