package com.telrono.footprint;

import com.telrono.footprint.widgets.ShareType;

/**
 * Posted once the screenshot started in prepareShare is saved, so the share has its picture.
 */
class ShareRunnable implements Runnable{
    final HomeActivity activity;
    private final ShareType shareType;

    ShareRunnable(HomeActivity activity,ShareType shareType){
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void run()
    {
        activity.shareByType(shareType);
    }
}
