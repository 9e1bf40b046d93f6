/*
 * Base activity that reports each screen's visible period to Umeng analytics, naming the page by
 * the concrete subclass's class name on resume and pause.
 */
package com.telrono.footprint.base;

import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 */
public abstract class BaseActivity extends com.alrinor.library.app.BaseActivity {
   
   @Override
   protected void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd(getClass().getName());
      MobclickAgent.onPause(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      MobclickAgent.onPageStart(getClass().getName());
      MobclickAgent.onResume(this);
   }
}
