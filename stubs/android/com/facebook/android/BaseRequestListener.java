/*
 * Stand-in for the sign-in service's request listener base (its SDK is not served here).
 */
package com.facebook.android;

public abstract class BaseRequestListener {
	public abstract void onComplete(String response);
}
