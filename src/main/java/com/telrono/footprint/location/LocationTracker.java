/*
 * Abstract base that drives AMap location requests for walking tracking: a request asks either for
 * a network fix or for GPS fixes, and shows a settings dialog when GPS or the network is off.
 * Successful fixes reach onLocationChanged, which counts updates, forwards the fix to an optional
 * map listener, appends GPS points to the in-memory track list and dispatches to subclass hooks
 * for GPS, network and first-fix events. Network fixes are written to LocationPrefs and read back
 * by loadStoredLocation. requestLocationByType also schedules a single delayed onTick check.
 * stopLocation tears down the manager and flushes the last fix into the track.
 */
package com.telrono.footprint.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.alrinor.library.download.Logger;
import com.alrinor.library.download.NetworkUtil;
import com.alrinor.library.download.StringUtil;
import com.alrinor.library.widgets.ConfirmDialog;
import com.alrinor.library.widgets.DialogClickListener;
import com.telrono.footprint.model.Position;
import com.telrono.footprint.preferences.LocationPrefs;
import com.telrono.footprint.util.OfflineMapHelper;
import com.telrono.footprint.util.SpeechPlayer;
import com.telrono.footprint.util.TimeUtils;

import java.util.ArrayList;

/**
 * 定位跟踪抽象类
 * 
 * 
 * 
 */
public abstract class LocationTracker implements GpsStatus.Listener,
        AMapLocationListener, DialogClickListener {
    /**
     * 检查更新时间间隔
     */
    private static final int CHECK_DELAYED = 15 * 1000;
    /**
     * 下一次语音播报的里程(米)
     */
    protected int nextPromptMileage = 1000;
    /**
     * updateCount rises by one per successful fix; lastUpdateCount holds the value seen by the
     * last hasNewUpdate call, so the pair detects fixes between polls.
     */
    private int updateCount = 0;
    private int lastUpdateCount = 0;
    /**
     * True until a fix arrives while currentLatLng is already set; it chooses between the network
     * and GPS paths in requestLocationByType and NetLocationListener, and stopLocation sets it
     * back to true.
     */
    protected boolean firstFix = true;
    /**
     * Most recent successful fix; flushLastLocation clears it once it has been appended to
     * trackPoints.
     */
    protected AMapLocation lastLocation;

    private Context context;
    private LocationManagerProxy locationManager;
    private AMapLocationListener proxyListener;
    protected SpeechPlayer speechPlayer;
    private ConfirmDialog dialog;
    private DialogClickListener gpsSettingsListener, networkSettingsListener;
    /**
     * Raw list of Position objects; addTrackPoint is the only writer and only appends.
     */
    protected ArrayList trackPoints;
    /**
     * Holds the latest GPS point, null before the first GPS fix; stopLocation clears it only when
     * firstFix is false.
     */
    public LatLng currentLatLng;
    /**
     * Package-visible so NetLocationListener can forward fixes to it; it may be null, and every
     * caller checks before use.
     */
    LocationSource.OnLocationChangedListener locationListener;

    /**
     * 
     * 构造方法,子类必须实现
     * 
     * 
     */
    public LocationTracker(Activity context) {
        this.context = context;
        speechPlayer = new SpeechPlayer(context);

        // One dialog serves both the GPS and the network prompt; only its message and positive
        // listener change per prompt.
        dialog = new ConfirmDialog(context);
        proxyListener = new NetLocationListener(this);
        gpsSettingsListener = new GpsSettingsClick(this);
        networkSettingsListener = new NetworkSettingsClick(this);
        // The AMap SDK storage directory is set to the offline map folder before the location
        // manager is created, and the manager then has GPS enabled and this object registered for
        // GPS status events.
        MapsInitializer.sdcardDir = OfflineMapHelper
                .getOfflineMapDir(context);
        // 创建定位类
        locationManager = LocationManagerProxy.getInstance(context);
        locationManager.setGpsEnable(true);
        locationManager.addGpsStatusListener(this);

        trackPoints = new ArrayList();
    }

    /**
     * 添加一个坐标点并保存
     * 
     * @param lng
     *            经度
     * @param lat
     *            纬度
     * @param altitude
     */
    private void addTrackPoint(double lng, double lat, float altitude) {
        Position position = new Position();
        position.longitude = lng;
        position.latitude = lat;
        position.altitude = altitude;
        trackPoints.add(position);
    }

    /**
     * Starts the given settings screen; if no activity handles it, the same intent is retargeted
     * to the general settings screen, and a second failure is ignored.
     */
    private void startSafely(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The explicit component must be cleared, or the ACTION_SETTINGS retry would still
            // resolve to the missing component.
            intent.setComponent(null);
            intent.setAction(Settings.ACTION_SETTINGS);

            try {
                context.startActivity(intent);
            } catch (Exception e1) {

            }
        }
    }

    final void openWirelessSettings() {
        Intent intent = null;

        // Above API 10 the public wireless-settings action is used; on API 10 and below the intent
        // names the settings app's wireless screen directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_VIEW);
        }

        startSafely(intent);
    }

    /**
     * 跳到GPS设置页
     */
    final void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startSafely(intent);
    }

    /**
     * 显示确认对话框并监听确定操作
     * 
     * @param msg
     *            提示消息
     * @param clickListener
     *            点击确定监听器
     */
    private void showConfirmDialog(String msg,
            DialogClickListener clickListener) {
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", clickListener);
        // Cancel goes to this tracker's own onClick, whose body is empty.
        dialog.setNegativeButton("取消", this);
        dialog.show();
    }

    /**
     * 保存最新坐标
     * 
     * @param location
     */
    void saveLocation(AMapLocation location) {
        LocationPrefs lp = LocationPrefs.getInstance();
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();

        // Writes only when nothing is stored yet or the latitude or longitude differs from the
        // stored value; a fix at the same coordinates leaves the stored address, accuracy and city
        // untouched.
        if (!lp.hasLocated() || !latitude.equals(lp.getLatitude())
                || !longitude.equals(lp.getLongitude())) {
            lp.setHasLocated(true);
            lp.setLatitude(String.valueOf(latitude));
            lp.setLongitude(String.valueOf(longitude));
            lp.setAccuracy(location.getAccuracy());
            lp.setAddress(location.getAddress());
            lp.setAdCode(location.getAdCode());
            lp.setCity(location.getCity());
            lp.setCityCode(location.getCityCode());
            lp.setDistrict(location.getDistrict());
            lp.setProvince(location.getProvince());
            lp.setAltitude(location.getAltitude());
        }
    }

    /**
     * 下载城市离线地图
     * 
     * @param city
     */
    protected void downloadCity(String city) {
        // Downloads only over Wi-Fi and only for a non-empty city name; otherwise nothing happens.
        if (!StringUtil.isEmpty(city) && NetworkUtil.isWifiConnected(context)) {
            downloadOfflineCity(city);
        }
    }

    /**
     * 发起GPS定位请求
     * 
     * @param minTimeMs
     *            更新间隔(毫秒)
     */
    private void requestGpsLocation(int minTimeMs) {
        if (locationManager.isProviderEnabled(LocationManagerProxy.GPS_PROVIDER)) {
            // GPS fixes go through the proxy listener at the given interval with a minimum
            // distance of 10.
            locationManager.requestLocationData(
                    LocationManagerProxy.GPS_PROVIDER, minTimeMs, 10, proxyListener);
        } else {
            // 提示用户启用GPS
            promptEnableGps();
        }
    }

    /**
     * 使用高德地图离线地图SDK下载城市地图
     * 
     * @param city
     */
    @SuppressWarnings("deprecation")
    private void downloadOfflineCity(String city) {
        try {
            OfflineMapManager offlineMapManager = OfflineMapHelper
                    .getInstance().getOfflineMapManager();
            // Every 市 character is removed from the name before the download by city name.
            city = city.replace("市", "");
            offlineMapManager.downloadByCityName(city);
        } catch (AMapException e) {
            Logger.log("AmapException_" + e.getErrorMessage());
        } catch (NullPointerException e) {
            Logger.log("AmapException_" + e.getMessage());
        }
    }

    private void promptEnableGps() {
        showConfirmDialog("您尚未开启GPS，是否马上开启?", gpsSettingsListener);
    }

    private void promptEnableNetwork() {
        showConfirmDialog("您尚未开启网络，是否马上开启?", networkSettingsListener);
    }

    final void resetState() {
    }

    /**
     * The mileage is read before 公里 and the step count before 步.
     */
    protected String buildStepMessage(String mileage, String steps) {
        // For mileage "1.5" and steps "2000", the text is the current time as HH点mm分 followed by
        // 已经步行了1.5公里共2000步.
        StringBuilder sb = new StringBuilder();
        sb.append("现在的时间是")
                .append(TimeUtils.formatCalendar("HH点mm分", TimeUtils.getCalendar()))
                .append("已经步行了").append(mileage).append("公里").append("共")
                .append(steps).append("步");

        return sb.toString();
    }

    /**
     * 定时更新
     */
    protected void scheduleCheck() {
        // A one-shot post that calls onTick after 15 seconds; nothing here reposts it. new
        // Handler() binds to the calling thread's looper, so the caller's thread must have one.
        new Handler().postDelayed(new LocationRunnable(this),
                CHECK_DELAYED);
    }

    /**
     * 开始定位
     * 
     * @param type
     *            定位更新时间间隔(毫秒)，-1 时使用网络定位
     */
    public void requestLocationByType(int type) {
        // -1 selects the network-first path; any other value is a GPS interval in milliseconds,
        // and those results come straight to this object instead of the proxy listener.
        switch (type) {
            case -1:
                // A network fix is requested only while firstFix holds and a network is available;
                // -1 itself is passed through as the interval.
                if (NetworkUtil.isNetworkAvailable(context) && firstFix) {
                    locationManager.requestLocationData(
                            "lbs", type, 10,
                            proxyListener);
                } else {
                    // Reached when there is no network or a fix has already cleared firstFix; in
                    // the second case GPS is requested.
                    if (!firstFix) {
                        // GPS定位
                        requestGpsLocation(type);
                    } else {
                        // With no network before any fix, GPS depends on a stored city; a stored
                        // city whose offline map fails the check below requests nothing and shows
                        // no prompt.
                        LocationPrefs lp = LocationPrefs.getInstance();
                        String city = lp.getCity();

                        if (lp.hasLocated() && !StringUtil.isEmpty(city)) {
                            city = city.replace("市", "");

                            OfflineMapManager offlineMapManager = OfflineMapHelper
                                    .getInstance().getOfflineMapManager();
                            OfflineMapCity mapCity = offlineMapManager
                                    .getItemByCityName(city);

                            // 只有离线地图状态为4时才发起GPS定位
                            if (mapCity != null
                                    && mapCity.getState() == 4) {
                                // GPS定位
                                requestGpsLocation(type);
                            }
                        } else { // 既没有开网络，又从未记录过坐标
                            promptEnableNetwork();
                        }
                    }
                }
                break;
            default:
                // GPS results from this branch bypass NetLocationListener, so its saving, city
                // download and onTick steps do not run for them.
                if (locationManager.isProviderEnabled(LocationManagerProxy.GPS_PROVIDER)) {
                    locationManager.requestLocationData(
                            LocationManagerProxy.GPS_PROVIDER, type, 10, this);
                } else {
                    promptEnableGps();
                    // Returning here skips scheduleCheck, so a refused GPS request starts no
                    // delayed check.
                    return;
                }
                break;
        }

        // Every other path, including those that requested nothing or only showed a prompt,
        // schedules one check.
        scheduleCheck();
    }

    /**
     * 停止位置更新
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }

        resetState();
        // When firstFix is false, the last fix is appended to the track and the current point is
        // cleared; firstFix is then reset so the next request starts on the network path again.
        if (!firstFix) {
            flushLastLocation();
            currentLatLng = null;
        }
        firstFix = true;
        Logger.log("定位已断开");
    }

    /**
     * 加载上一次保存的坐标
     * 
     * @return 保存的坐标
     */
    public AMapLocation loadStoredLocation() {
        LocationPrefs lp = LocationPrefs.getInstance();
        AMapLocation loc = null;

        // Returns null when nothing was stored; the rebuilt fix is tagged with the "lbs" provider
        // and has no address set.
        if (lp.hasLocated()) {
            loc = new AMapLocation("lbs");
            loc.setLatitude(lp.getLatitude());
            loc.setLongitude(lp.getLongitude());
            loc.setAccuracy(lp.getAccuracy());
            loc.setAdCode(lp.getAdCode());
            loc.setCity(lp.getCity());
            loc.setCityCode(lp.getCityCode());
            loc.setDistrict(lp.getDistrict());
            loc.setProvince(lp.getProvince());
            loc.setAltitude(lp.getAltitude());
        }

        return loc;
    }

    /**
     * 判断是否有新的更新 更新坐标信息时，调用一次updateCount＋1
     * 
     * @return true-有新的更新 false-无新的更新
     */
    public boolean hasNewUpdate() {
        boolean result = false;

        // Returns true once per change: with counts 3 and 1 the call returns true and sets both to
        // 3, so an immediate second call returns false.
        if (updateCount != lastUpdateCount) {
            result = true;
            lastUpdateCount = updateCount;
        }

        return result;
    }

    /**
     * Called for each GPS fix before the point is added to the track and before currentLatLng
     * moves, so currentLatLng still holds the previous GPS point.
     */
    protected abstract void onGpsLocation(AMapLocation location, LatLng nowPoint);

    /**
     * 网络定位回调，由各个子类实现，完成各自需要的操作
     */
    protected abstract void onLbsLocation(AMapLocation loc, LatLng nowPoint);

    /**
     * 第一次GPS定位成功时调用
     */
    protected abstract void onFirstGpsFix();

    /**
     * 定位更新后及定时检查时进入这个方法
     */
    protected void onTick() {
    }

    /**
     * 将最后一次定位的坐标保存到步行轨迹列表
     */
    protected void flushLastLocation() {
        // Passes longitude, latitude and speed into altitude, matching onLocationChanged's call;
        // the point is cleared so it is flushed only once.
        if (lastLocation != null) {
            addTrackPoint(lastLocation.getLongitude(), lastLocation.getLatitude(),
                    lastLocation.getSpeed());
            lastLocation = null;
        }
    }

    public void setLocationListener(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
    }

    /**
     * GPS状态变化的回调
     */
    @Override
    public void onGpsStatusChanged(int event) {
        // Only the start, stop and first-fix events are logged; any other event is ignored.
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                Logger.log("定位启动");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                Logger.log("定位结束");
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Logger.log("第一次定位");
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 设备状态改变时触发 高德定位sdk中已经弃用，不用管
     * 
     * @param location
     *            The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        Logger.log("废弃方法:onLocationChanged");
    }

    /**
     * 定位结果发生变化时触发
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Null fixes and fixes with a non-zero error code are ignored and leave every counter
        // unchanged.
        if (loc != null && loc.getAMapException().getErrorCode() == 0) { // 定位信息加载成功
            updateCount++; // 定位更新＋1次
            lastLocation = loc; // 记录上次定位信息

            resetState();

            // Computed before currentLatLng is updated below, so it stays true for the first GPS
            // fix and for any fix before one; only fixes after a recorded GPS point make it false.
            firstFix = (currentLatLng == null);

            if (locationListener != null) {
                locationListener.onLocationChanged(loc);
            }

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            LatLng nowPoint = new LatLng(latitude, longitude); // 获取当前坐标点
            // No onTick call on this branch; NetLocationListener calls it after forwarding a GPS
            // fix here.
            if (LocationManagerProxy.GPS_PROVIDER.equals(loc.getProvider())) { // GPS定位

                onGpsLocation(loc, nowPoint);
                // 当前步行速度
                addTrackPoint(longitude, latitude, loc.getSpeed());
                currentLatLng = nowPoint;

                if (firstFix) {
                    onFirstGpsFix();
                }
            } else if ("lbs".equals(loc
                    .getProvider())) { // 网络定位
                // Network fixes handled here run the subclass hook and onTick but are neither
                // added to the track nor saved.
                onLbsLocation(loc, nowPoint);
                onTick();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.log(provider + "_onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.log(provider + "_onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Logger.log("GPS_OUT_OF_SERVICE");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Logger.log("GPS_TEMPORARILY_UNAVAILABLE");
                break;
            case LocationProvider.AVAILABLE:
                Logger.log("GPS_AVAILABLE");
                break;
        }
    }
}
