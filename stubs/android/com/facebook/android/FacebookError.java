/*
 * Stand-in for the sign-in service's FacebookError (its SDK is not served here).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
