// Stand-in for the share SDK's WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public Bitmap imageData;
	}
}
