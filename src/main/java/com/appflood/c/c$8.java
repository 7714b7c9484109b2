package com.appflood.c;

import com.appflood.AppFlood;

public final class c$8 implements b.a {

	final AppFlood.AFRequestDelegate val$a;

	public c$8(AppFlood.AFRequestDelegate callback) {
		this.val$a = callback;
	}

	/**
	 * Same flow as c$7 with b.k and -1 as the failure value; no URL substitution.
	 */
	public final void a() {
		if (com.appflood.d.f.h(b.k)) {
			c.access$1400(val$a, false, -1);
		} else {
			com.appflood.b.b req = new com.appflood.b.b(b.k, null);
			req.b = new com.appflood.b.b.a() {
				public final void a(com.appflood.b.b http) {
					String rep = http.a();
					c.access$1400(val$a, true, com.appflood.d.f.a(rep, -1));
				}

				public final void a(int errorCode) {
					c.access$1400(val$a, false, -1);
				}
			};
			req.d();
		}
	}
}
