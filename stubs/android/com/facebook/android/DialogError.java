/*
 * Stand-in for the sign-in service's DialogError (its SDK is not served here).
 */
package com.facebook.android;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
