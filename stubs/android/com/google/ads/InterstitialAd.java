/*
 * Stand-in for the ad service's InterstitialAd (no ad SDK is served here): never ready, as no ad
 * is ever served.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
