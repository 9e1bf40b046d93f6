// Stand-in for the analytics SDK's class a.f (obfuscated name kept as the app calls it): switches that go nowhere.
package com.umeng.a;

import android.content.Context;

public final class f {
	public static void a(boolean enabled) {
	}

	public static void c(Context context) {
	}
}
