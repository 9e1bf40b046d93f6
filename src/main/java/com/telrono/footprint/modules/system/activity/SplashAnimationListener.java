/*
 * The choice is made once, when the fade ends, from the settings singleton, and the start and
 * repeat callbacks do nothing. finish removes the splash from the back stack, so going back from
 * the next screen does not return to it.
 */
package com.telrono.footprint.modules.system.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.telrono.footprint.HomeActivity;
import com.telrono.footprint.preferences.SettingsPrefs;

/**
 * 渐显结束后：已保存过设置则进入主界面，否则进入设置界面（带非空的"activity"参数，显示完成按钮），并关闭启动页
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent = new Intent();
		if (SettingsPrefs.getInstance().hasSetting()) {
			intent.setClass(activity, HomeActivity.class);
		} else {
			intent.setClass(activity, SettingActivity.class);
			// The value is the simple class name, "SplashActivity".
			intent.putExtra("activity", SplashActivity.class.getSimpleName());
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
