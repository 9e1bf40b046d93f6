/*
 * Shows a full-screen splash image that fades in over two seconds, after initializing the map,
 * share, analytics and Umeng libraries and starting StartupTask. Back presses are ignored while it
 * shows.
 */
package com.telrono.footprint.modules.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.net.ResultData;
import com.umeng.fb.m;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.modules.system.activity.analytics.AnalyticsInitializer;
import com.telrono.footprint.modules.system.activity.share.ShareInitializer;
import com.telrono.footprint.modules.system.activity.map.MapInitializer;

public class SplashActivity extends BaseActivity {

	/**
	 * Starts RKCheckVersionService through an explicit intent.
	 */
	public void startVersionCheck() {
		Intent serviceIntent = new Intent(this, RKCheckVersionService.class);
		startService(serviceIntent);
	}

	@Override
	public void onResult(ResultData result) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapInitializer.init(this);
		ShareInitializer.init(this);
		AnalyticsInitializer.init(this);
		ShareSDK.initSDK(this);// ShareSDK
		com.umeng.a.f.a(false);
		com.umeng.a.f.c(this);
		m feedbackAgent = new m(this);
		feedbackAgent.c();
		new StartupTask(this).execute();

		ImageView splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splashImage.setImageResource(R.drawable.splash);
		// Fades from fully transparent to opaque over 2000 ms, with the listener attached before
		// the animation starts.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(2000);
		animation.setAnimationListener(new SplashAnimationListener(this));
		setContentView(splashImage);
		splashImage.startAnimation(animation);
	}
}
