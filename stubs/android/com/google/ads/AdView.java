/*
 * Stand-in for the ad service's banner AdView (no ad SDK is served here): a plain strip of the
 * banner's size that shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private final AdSize size;

	/**
	 * The ad unit id is ignored, unlike in the real view.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Measures as the banner: its size in dp times the screen density, within the parent's specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
				resolveSize(Math.round(size.height * density), heightMeasureSpec));
	}

	/**
	 * No ad is ever served here, so nothing is loaded.
	 */
	public void loadAd(AdRequest request) {
	}
}
