// Stand-in for the share SDK's ShareSDK: hands out one Platform per name (no sign-in service behind it).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Does nothing here, whereas the SDK initializes itself.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = SinaWeibo.NAME.equals(name) ? new SinaWeibo() : Wechat.NAME.equals(name) ? new Wechat()
					: WechatMoments.NAME.equals(name) ? new WechatMoments() : new QZone();
			platforms.put(name, platform);
		}
		return platform;
	}
}
