/*
 * Sends a ShareInfo to one of four ShareSDK platforms: Sina Weibo, WeChat friends, WeChat Moments
 * or QZone. It also receives each platform's result as its action listener. Each share method
 * builds platform-specific params and registers this object before calling share. showProgress
 * creates the progress dialog lazily, and every result hides it. Each result is posted as code 0,
 * 1 or -1 to a static handler, which shows the toasts.
 */
package com.telrono.footprint.location;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alrinor.library.download.Logger;
import com.alrinor.library.widgets.LoadingDialog;
import com.telrono.footprint.model.ShareInfo;
import com.telrono.foorpriny.e.R;

import java.util.HashMap;

/**
 * 分享帮助类
 * 
 * 
 */
public class ShareHelper implements PlatformActionListener {

    private Context context;
    private LoadingDialog progressDialog;

    /**
     * 分享消息处理器
     */
    private static Handler handler = new ShareHandler();

    public ShareHelper(Context context) {
        super();
        this.context = context;
    }

    private String getAppUrl() {
        return context.getResources().getString(R.string.app_url);
    }

    public void showProgress() {
        // The dialog is built once and reused; later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context, "正在分享");
            progressDialog.setDismissible(true);
        }
        progressDialog.show();
    }

    public void shareWeibo(ShareInfo shareInfo) {
        // 分享微博
        String shareContent = "#"
                + context.getResources().getString(R.string.app_name) + "#"
                + shareInfo.subtitle;
        // Text over 140 characters is cut to its first 135 plus an ellipsis, so a 150-character
        // text becomes 138 characters.
        if (shareContent.length() > 140) {
            shareContent = shareContent.substring(0, 135) + "...";
        }
        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
        params.text = shareContent;
        params.imagePath = shareInfo.imagePath;
        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        sina.setPlatformActionListener(this);

        Logger.log("执行图文分享" + System.currentTimeMillis());
        sina.share(params);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    public void shareWechatFriend(ShareInfo shareInfo) {
        // WeChat friends get the subtitle as their text, while Moments below uses the title.
        String shareContent = shareInfo.subtitle;

        if (shareContent.length() > 140) {
            shareContent = shareContent.substring(0, 135) + "...";
        }
        Wechat.ShareParams params = new Wechat.ShareParams();
        params.title = shareInfo.title;
        params.text = shareContent;
        params.shareType = Platform.SHARE_IMAGE;

        // Raw thumbnail data takes priority; the image file path is used only when no thumbnail is
        // set.
        if (null != shareInfo.thumbnail) {
            params.imageData = shareInfo.thumbnail;
            Logger.log("WeChatFriend_ImageData_" + System.currentTimeMillis());
        } else {
            params.imagePath = shareInfo.imagePath;
            Logger.log("WeChatFriend_ImagePath_" + shareInfo.imagePath);
        }

        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.setPlatformActionListener(this);
        Logger.log("执行图文分享" + System.currentTimeMillis());
        wechat.share(params);
    }

    public void shareWechatMoments(ShareInfo shareInfo) {
        String shareContent = shareInfo.title;
        if (shareContent.length() > 140) {
            shareContent = shareContent.substring(0, 135) + "...";
        }

        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        params.title = shareInfo.title;
        params.text = shareContent;
        params.shareType = Platform.SHARE_IMAGE;

        if (null != shareInfo.thumbnail) {
            params.imageData = shareInfo.thumbnail;
            Logger.log("WeChatMoments_ImageData_" + System.currentTimeMillis());
        } else {
            params.imagePath = shareInfo.imagePath;
            Logger.log("WeChatMoments_ImagePath_" + shareInfo.imagePath);
        }

        Platform moments = ShareSDK.getPlatform(context, WechatMoments.NAME);
        moments.setPlatformActionListener(this);
        Logger.log("执行图文分享" + System.currentTimeMillis());
        moments.share(params);
    }

    public void shareQzone(ShareInfo shareInfo) {
        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        QZone.ShareParams params = new QZone.ShareParams();
        params.title = shareInfo.title;
        // QZone gets the app link from resources as both the title link and the site link, and the
        // app name as the site.
        params.titleUrl = getAppUrl();
        params.text = shareInfo.subtitle;
        params.site = this.context.getString(R.string.app_name);
        params.imagePath = shareInfo.imagePath;
        params.siteUrl = getAppUrl();
        qzone.setPlatformActionListener(this);
        Logger.log("执行图文分享" + System.currentTimeMillis());
        qzone.share(params);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        dismissProgress();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> result) {
        // Code 1 produces no toast in the handler, so a completed share only closes the progress
        // dialog.
        handler.sendEmptyMessage(1);
        dismissProgress();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        dismissProgress();
        Logger.log(throwable.getMessage());
        handler.sendEmptyMessage(-1);
    }
}
