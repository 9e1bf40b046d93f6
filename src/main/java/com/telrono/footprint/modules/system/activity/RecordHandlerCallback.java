/*
 * Serves the record screen's handler. Message 1 brings the image name and content text in its data
 * bundle and the view to capture as obj. The ShareInfo built from these is stored on the activity
 * before the share dialog opens. Message 2 brings the chosen ShareType as obj.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telrono.foorpriny.e.R;
import com.telrono.footprint.model.ShareInfo;
import com.telrono.footprint.util.image.ImageCache;
import com.telrono.footprint.util.image.ImagePathUtil;
import com.telrono.footprint.widgets.ShareType;

/**
 * 消息1：生成记录的分享内容（图片下方加上标题视图的截图）并显示分享对话框；消息2：分享到选择的平台
 */
class RecordHandlerCallback implements Handler.Callback {
	final RecordActivity activity;

	RecordHandlerCallback(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			String imageName = bundle.getString("imageName");
			ShareInfo info = new ShareInfo();
			info.title = activity.getResources().getString(R.string.app_name);
			info.subtitle = bundle.getString("content");
			// loadBitmap保存的分享图片路径
			info.imagePath = ImagePathUtil.getImagePath(activity, "shareCache", imageName);
			info.thumbnail = ImageCache.getInstance().loadBitmap(activity, imageName, "share", (View) msg.obj);
			activity.shareContent = info;
			activity.showShareDialog();
			return true;
		case 2:
			activity.shareTo((ShareType) msg.obj);
			return true;
		default:
			// Returning false for other codes lets the handler's own handleMessage run.
			return false;
		}
	}
}
