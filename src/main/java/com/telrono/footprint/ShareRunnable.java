package com.telrono.footprint;

import com.telrono.footprint.widgets.ShareType;

/**
 * Posted with a delay so the share waits for the screenshot started in prepareShare.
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
