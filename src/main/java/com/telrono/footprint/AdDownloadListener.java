package com.telrono.footprint;

import com.telrono.footprint.location.DefaultDownloadListener;

/**
 * Clears the activity's ad download task on success or failure, so a later ad tap can start
 * another.
 */
class AdDownloadListener extends DefaultDownloadListener{
    /**
     * Writes the task field on the activity directly, so this listener lives in the same package.
     */
    final HomeActivity activity;

    AdDownloadListener(HomeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(int id,String fileName,String url)
    {
        activity.adDownloadTask=null;
    }

    /**
     * Failure clears the task the same way as success. Start and progress keep the empty defaults.
     */
    @Override
    public void onFailed(int id,String fileName,String url)
    {
        activity.adDownloadTask=null;
    }
}
