package com.appflood.c;

import com.appflood.AppFlood;

public final class c$7 implements
		b.a {

	final AppFlood.AFRequestDelegate val$a;
	private int b_3;

	public c$7(AppFlood.AFRequestDelegate callback, int i) {
		this.val$a = callback;
		this.b_3 = i;
	}

	/**
	 * Reports -5 with success false when b.l is empty or the request fails; otherwise "{1}" in b.l
	 * is replaced by the stored number.
	 */
	public final void a() {
		if (com.appflood.d.f.h(b.l)) {
			c.access$1300(val$a, false, -5);
		} else {
			com.appflood.b.b req = new com.appflood.b.b(b.l.replace("{1}",
					Integer.toString(this.b_3)), null);
			req.b = new com.appflood.b.b.a() {
				public final void a(com.appflood.b.b http) {
					String rep = http.a();
					// A response that does not parse falls back to -5 while still reporting
					// success.
					c.access$1300(val$a, true, com.appflood.d.f.a(rep, -5));
				}

				public final void a(int errorCode) {
					c.access$1300(val$a, false, -5);
				}
			};
			req.d();
		}
	}
}
