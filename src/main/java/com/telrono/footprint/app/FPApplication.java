/*
 * Application subclass that starts Baidu Frontia on create and lazily keeps one TipAdsDialog,
 * which the push receiver uses. The dialog is set up as a system-alert window that ignores touches
 * outside it.
 */
package com.telrono.footprint.app;

import android.content.Context;
import android.view.WindowManager;

import com.baidu.frontia.FrontiaApplication;
import com.alrinor.library.app.MainApplication;
import com.alrinor.library.download.Logger;
import com.telrono.footprint.widgets.TipAdsDialog;

public class FPApplication extends MainApplication {

	private TipAdsDialog dialog;
	
	/**
	 * Only the first call builds the dialog, using that call's context. Later calls return the
	 * same instance and ignore their context argument.
	 */
	public TipAdsDialog getDialog(Context context) {
		if(dialog == null) {
			dialog = new TipAdsDialog(context);
			Logger.log("DialogAdsTip.new()");
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		return dialog;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// 百度推送初始化
		FrontiaApplication.initFrontiaApplication(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
