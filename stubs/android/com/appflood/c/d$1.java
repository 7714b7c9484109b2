/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the task init queues once the settings are in; the stand-in
 * has nothing to load.
 */
package com.appflood.c;

public final class d$1 implements b.a {
	public final void a() {
	}
}
