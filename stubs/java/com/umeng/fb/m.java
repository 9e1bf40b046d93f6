// Stand-in for the analytics SDK's feedback agent fb.m (obfuscated name kept as the app calls it): no feedback service.
package com.umeng.fb;

import android.content.Context;

public class m {
	public m(Context context) {
	}

	public void c() {
	}
}
