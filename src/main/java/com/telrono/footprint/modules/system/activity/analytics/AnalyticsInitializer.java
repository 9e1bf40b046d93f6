/*
 * A static entry point that hands the context to one library call.
 */
package com.telrono.footprint.modules.system.activity.analytics;

import android.content.Context;

/**
 * 统计初始化
 */
public class AnalyticsInitializer {

	public static void init(Context context) {
		com.umeng.a.f.c(context);
	}
}
