/*
 * Writes a finished route's track points in the background to a file named by the activity's
 * current record.imageName, and then empties the list. Any exception from the write is printed and
 * ignored.
 */
package com.telrono.footprint;

import android.os.AsyncTask;

import com.telrono.footprint.util.JsonFileCache;

import java.io.IOException;
import java.util.ArrayList;

class ShareCacheTask extends AsyncTask<Void, Void, Void>{
    final HomeActivity activity;
    /**
     * The same list that the tracker passed in, so clearing it here also empties the tracker's
     * trackPoints.
     */
    private ArrayList points;

    public ShareCacheTask(HomeActivity activity,ArrayList points){
        this.activity = activity;
        this.points = points;
    }


    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            JsonFileCache.writeList(activity,activity.record.imageName, points);
            // Cleared only after a successful write. After an exception the list keeps its points.
            points.clear();
            System.gc();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
