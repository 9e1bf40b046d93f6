/*
 * Handles Baidu Frontia push callbacks. Bind and unbind results are stored in PushPrefs, and tag
 * callbacks are only logged. Pass-through messages and notification clicks both go through
 * parseMessage. A web-type message opens PushWebActivity after a short delay. A dialog-type
 * message loads an ad into the application's shared TipAdsDialog and attaches a
 * PushDialogListener. Messages that fail to parse, or that have any other type, are dropped.
 */
package com.telrono.footprint.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.alrinor.library.download.Logger;
import com.alrinor.library.download.StringUtil;
import com.telrono.footprint.app.FPApplication;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.widgets.TipAdsDialog;

import java.util.List;

import org.json.JSONObject;

public class BaiduFrontiaPushReceiver extends FrontiaPushMessageReceiver {
	
	@Override
	public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
		// Only a zero error code counts as success; on failure the stored bind state is left as it
		// was.
		if(errorCode == 0) {
			PushPrefs prefs = new PushPrefs(context);
			prefs.setPushBinded(true);
			prefs.setUserId(userId);
			prefs.setChannelId(channelId);
			Logger.log("百度推送绑定成功");
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
		Logger.log("onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		Logger.log("onListTags errorCode=" + errorCode + " tags=" + tags);
	}

	@Override
	public void onMessage(Context context, String title, String description) {
		// For pass-through messages the JSON payload arrives in description, while notification
		// clicks carry it in customContentString.
		PushMessage message = parseMessage(description);
		if(message != null ) {
			Intent intent = new Intent();
			// There is no default branch, so types other than 1 and 2 do nothing.
			switch(message.type) {
			case PushMessage.MESSAGE_TYPE_WEB:
				openWebPage(context, intent, message);
				break;
			case PushMessage.MESSAGE_TYPE_DIALOG:
				showAdDialog(context, intent, message);
				break;
			}
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		Logger.log("onNotificationClicked_接收到推送消息");
		PushMessage message = parseMessage(customContentString);
		if(message != null ) {
			Intent intent = new Intent();
			switch(message.type) {
			case PushMessage.MESSAGE_TYPE_WEB:
				openWebPage(context, intent, message);
				break;
			case PushMessage.MESSAGE_TYPE_DIALOG:
				showAdDialog(context, intent, message);
				break;
			}
		}
	}

	/**
	 * 打开web页
	 */
	private void openWebPage(Context context,Intent intent,PushMessage message) {
		intent.setClass(context, PushWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", message.content);
		// The no-argument Handler binds to the calling thread's looper, and PushStartRunnable
		// starts the activity 500 ms later.
		new Handler().postDelayed(new PushStartRunnable(this, context, intent), 500);
	}
	
	/**
	 * 解析json数据
	 */
	private PushMessage parseMessage(String jsonData){
		if(!StringUtil.isEmpty(jsonData)) {
			PushMessage message = new PushMessage();
			try {
				Logger.log(jsonData);
				JSONObject json = new JSONObject(jsonData);
				// getInt and getString throw JSONException when a key is missing. So a message
				// without type or content, or a dialog message without imageurl, appname or id,
				// returns null.
				message.type = json.getInt("type");
				message.content = json.getString("content");
				if(message.type == PushMessage.MESSAGE_TYPE_DIALOG) {
					message.imageUrl = json.getString("imageurl");
					message.appName = json.getString("appname");
					message.messageId = json.getString("id");
				}
				return message;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
		Logger.log("onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// A successful unbind clears the stored ids and marks the client unbound, so
		// PushHelper.startPushIfNeeded can start push again.
		if(errorCode == 0) {
			PushPrefs prefs = new PushPrefs(context);
			prefs.setPushBinded(false);
			prefs.setUserId(null);
			prefs.setChannelId(null);
		}
	}
	
	/**
	 * 显示广告对话框
	 */
	private void showAdDialog(final Context context,Intent intent,final PushMessage message) {
		// The dialog is only prepared while SettingsPrefs holds an empty value for this message
		// id. PushDialogListener.onHidden later calls setRawValue with that same id.
		if(StringUtil.isEmpty(SettingsPrefs.getInstance().getValue(message.messageId))) {
			TipAdsDialog dialog = ((FPApplication)FPApplication.getInstance()).getDialog(context);
			dialog.loadAd(message.imageUrl);
			dialog.setListener(new PushDialogListener(this, context,message));
		}
	}
}
