/*
 * Handler that turns share result codes into toasts: 0 shows a cancel message, -1 shows a failure
 * message, and 1 or any other code shows nothing.
 */
package com.telrono.footprint.location;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.widgets.ToastUtil;

/**
 * 分享消息处理
 */
class ShareHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show("取消分享");
                break;
            case 1:
                break;
            case -1:
                ToastUtil.show("分享失败");
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
