// Stand-in for the share SDK's WeChat (friends) platform.
package cn.sharesdk.wechat.friends;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public Bitmap imageData;
	}
}
