/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the request manager that init makes and teardown closes.
 */
package com.appflood.b;

public final class a {
	public boolean closed;

	public void a() {
		closed = true;
	}
}
