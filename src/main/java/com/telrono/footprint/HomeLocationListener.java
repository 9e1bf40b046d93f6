/*
 * Connects LocationTracker callbacks to HomeActivity. Network fixes only recenter the map, while
 * GPS fixes update the activity's Record, its texts and caption slots, and extend the route. The
 * first GPS fix starts the timer and places the start marker. flushLastLocation places the end
 * marker, saves the record and writes the collected trackPoints in a background task. The
 * activity's record, aMap, routeOptions, height and weight are read and written directly, so
 * loadUserProfile and initMapSettings must have run before any fix arrives.
 */
package com.telrono.footprint;

import android.app.Activity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.telrono.footprint.location.LocationTracker;
import com.telrono.footprint.util.FitnessUtils;
import com.telrono.footprint.util.TimerUtil;

class HomeLocationListener extends LocationTracker
{
    final HomeActivity activity;

    HomeLocationListener(HomeActivity activity, Activity owner)
    {
        super(owner);
        this.activity = activity;
    }

    @Override
    protected void scheduleCheck()
    {
        super.scheduleCheck();
        // Progress is shown while the tracker waits for a fix, and onTick hides it again.
        activity.showLoading();
    }

    @Override
    public void onClick(View v)
    {
        activity.resetRoute();
    }

    @Override
    protected void onLbsLocation(AMapLocation location, LatLng currentLatLng)
    {
        // A network fix moves the camera to zoom level 18 without touching the route or the
        // Record.
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
    }

    @Override
    protected void onTick()
    {
        super.onTick();
        activity.hideLoading();
    }

    @Override
    protected void onGpsLocation(AMapLocation location, LatLng currentLatLng)
    {
        // The first fix has no earlier point to measure from, so it adds no distance and no route
        // segment.
        if (!firstFix)
        {
            // this.currentLatLng is still the previous fix here, so segmentDistance is the meters
            // moved since it, truncated to int.
            activity.record.segmentDistance = (int) AMapUtils.calculateLineDistance(this.currentLatLng,
                    currentLatLng);
            // Mileage is summed in meters. Example: 950 plus a 60 m segment gives 1010.
            activity.record.mileage += activity.record.segmentDistance;
            if (activity.record.segmentDistance != 0)
            {
                TimerUtil.getInstance().setPaused(false);
            }
            activity.record.walkingNumber = FitnessUtils.calculateStepCount(activity.record.mileage, activity.height / 100);
            String mileage = FitnessUtils.formatDistance(activity.record.mileage);
            String walking = String.valueOf(activity.record.walkingNumber);
            activity.mileageText.setText(FitnessUtils.buildColoredText("里程:", "#888888", mileage, "km"));
            activity.walkingText.setText(FitnessUtils.buildColoredText("步行:", "#888888", walking, "步"));
            // announce progress at each further 1000 of mileage
            if (activity.record.mileage >= nextPromptMileage)
            {
                nextPromptMileage += 1000;
                speechPlayer.speak(buildStepMessage(mileage, walking));
            }
            activity.drawRouteTo(currentLatLng);
        }
        // The GPS speed also selects the route color.
        activity.record.gpsSpeed = location.getSpeed();
        // Average speed uses the total mileage and the timer's elapsed seconds, not the GPS speed.
        activity.record.speed = FitnessUtils.calculateSpeed(activity.record.mileage, TimerUtil.getInstance().getElapsedSeconds());
        // Calories build up per fix from the last segment. On the first fix segmentDistance still
        // holds its earlier value, which is 0 for a new Record.
        activity.record.calorie += FitnessUtils.calculateCalorie(activity.record.segmentDistance, activity.record.gpsSpeed, activity.weight);
        // Altitude is truncated to whole units before it is shown with two decimals.
        activity.record.altitude = (int) location.getAltitude();
        activity.captionAdapter.setValue(3, FitnessUtils.formatTwoDecimals(activity.record.altitude));
        activity.captionAdapter.setValue(2, FitnessUtils.formatTwoDecimals(activity.record.speed));
        activity.captionAdapter.setValue(0, FitnessUtils.formatTwoDecimals(activity.record.calorie));
        activity.captionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFirstGpsFix()
    {
        // Timing begins with the first GPS fix.
        activity.startRecord();
        // Runs after the tracker's currentLatLng holds the first fix.
        activity.addStartMarker(currentLatLng);
    }

    @Override
    protected void flushLastLocation()
    {
        super.flushLastLocation();

        activity.addEndMarker();

        // saveRecord sets record.imageName, and only when the mileage is nonzero. ShareCacheTask
        // uses that name for the file.
        activity.saveRecord();
        new ShareCacheTask(activity,trackPoints).execute();

        // Setting this to null makes the next recording's first drawRouteTo create a new segment.
        activity.routeOptions = null;
    }
}
