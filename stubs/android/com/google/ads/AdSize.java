/*
 * Stand-in for the ad service's AdSize (no ad SDK is served here): the banner size the app asks
 * for.
 */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
