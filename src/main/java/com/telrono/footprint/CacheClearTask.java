/*
 * Deletes the "shareCache" image folder on a background thread. HomeActivity starts it from each
 * onCreate, which removes share images that prepareShare stored there in earlier runs.
 */
package com.telrono.footprint;

import android.os.AsyncTask;

import com.telrono.footprint.util.image.ImageLoader;

class CacheClearTask extends AsyncTask<Void, Void, Void>{
    final HomeActivity activity;

    CacheClearTask(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        ImageLoader.clearCache(activity,"shareCache");
        return null;
    }
}
