/*
 * A static entry point that hands the context to the share library's initializer.
 */
package com.telrono.footprint.modules.system.activity.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * 分享初始化
 */
public class ShareInitializer {

	public static void init(Context context) {
		ShareSDK.initSDK(context);
	}
}
