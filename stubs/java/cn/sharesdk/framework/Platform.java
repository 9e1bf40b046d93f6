// Stand-in for the share SDK's Platform: a share is taken as done (there is no service to sign in to); the
// last params shared stay in lastShared.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_IMAGE = 2;
	/** The action code reported for a share. */
	public static final int ACTION_SHARE = 9;

	public ShareParams lastShared;
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Succeeds at once, unlike the SDK's networked share.
	 */
	public void share(ShareParams params) {
		lastShared = params;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public String title, text, imagePath;
	}
}
