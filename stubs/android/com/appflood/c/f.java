/*
 * Stand-in for part of the AppFlood ad SDK (not served here): the receiver for the virtual id broadcast; no id is ever sent here.
 */
package com.appflood.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class f extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
