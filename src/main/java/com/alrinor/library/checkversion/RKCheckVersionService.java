/*
 * Checks for a newer app version. A worker thread posts the request parameters to the configured
 * URL and parses the reply as JSON, with null meaning any failure. handler brings the result back
 * to the main thread. There onChecked shows the update dialog if the remote versioncode is higher,
 * otherwise toasts only when asked, and then calls stopSelf.
 */
package com.alrinor.library.checkversion;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.alrinor.library.R$string;
import com.alrinor.library.download.task.DownloadTask;
import com.alrinor.library.net.HttpUtil;
import com.alrinor.library.net.VersionRequestParams;
import com.alrinor.library.widgets.ConfirmDialog;
import com.alrinor.library.widgets.DialogClickListener;
import com.alrinor.library.widgets.ToastUtil;

import org.json.JSONObject;

/**
 * 版本检测服务：后台请求版本信息，有新版本时弹框询问更新，确定后下载新版本；
 * isNeedTip为true时，已是最新版本也提示。处理完后停止自己。
 */
public class RKCheckVersionService extends Service {
	/**
	 * Created on the main thread along with the service, so runnables posted from the worker run
	 * there.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent and a missing extra both give false, so an up-to-date result stays silent.
		final boolean needTip = intent != null && intent.getBooleanExtra("isNeedTip", false);
		new Thread() {
			@Override
			public void run() {
				JSONObject version = null;
				try {
					String body = HttpUtil.post(getString(R$string.url_check_version),
							VersionRequestParams.buildParams(RKCheckVersionService.this));
					if (body != null) {
						version = new JSONObject(body);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject result = version;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onChecked(result, needTip);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void onChecked(JSONObject version, boolean needTip) {
		// optInt yields 0 for a missing versioncode, and getVersionCode yields 0 on failure. For
		// example, a reply of 12 against an installed 11 shows the dialog, while a reply of 11
		// falls through to the tip branch.
		if (version != null && version.optInt("versioncode") > getVersionCode()) {
			showUpdateDialog(version);
		} else if (needTip) {
			ToastUtil.show("当前已是最新版本");
		}
		stopSelf();
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 系统级弹框，服务停止后仍然显示；确定后用应用上下文下载新版本
	 */
	private void showUpdateDialog(JSONObject version) {
		// optString gives an empty string for a missing field, both here and for versionname and
		// description below.
		final String url = version.optString("url");
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setMessage("发现新版本" + version.optString("versionname") + "\n" + version.optString("description"));
		dialog.setPositiveButton("立即更新", new DialogClickListener() {
			@Override
			public void onClick(View view) {
				new DownloadTask(getApplicationContext(), url, null).start();
			}
		});
		dialog.setNegativeButton("以后再说", null);
		dialog.show();
	}
}
