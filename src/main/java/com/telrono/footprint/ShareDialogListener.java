package com.telrono.footprint;

import com.telrono.footprint.location.DefaultLocationListener;

/**
 * Despite the type name, this only clears the activity's DownloadTask reference on success or
 * failure, so a later ad tap can start another.
 */
class ShareDialogListener extends DefaultLocationListener{
    final HomeActivity activity;

    ShareDialogListener(HomeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(int onlineCount,String title,String content)
    {
        activity.shareHelper=null;
    }

    @Override
    public void onFailed(int reason,String title,String content)
    {
        activity.shareHelper=null;
    }
}
