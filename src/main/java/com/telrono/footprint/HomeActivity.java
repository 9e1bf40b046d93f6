/*
 * Runs the main screen of a route recorder: a map on which HomeLocationListener's fixes extend a
 * speed-colored route, fill a Record and update the mileage, step and caption displays. The start
 * button's text is the recording state: startText is idle, endText is recording and doneText is
 * stopped. onClick, onResume and onDismissed branch on that text. When a recording ends,
 * HomeLocationListener.flushLastLocation adds the end marker and calls saveRecord, which requests
 * a map screenshot. Sharing requests another screenshot with isSharing set, and onMapScreenShot
 * uses that flag to either save the record image or build a share thumbnail and post the share. An
 * ad is loaded from the network, or from its cached copy when offline, and tapping it starts at
 * most one download task at a time.
 */
package com.telrono.footprint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.alrinor.library.download.Logger;
import com.alrinor.library.download.NetworkUtil;
import com.alrinor.library.download.task.DownloadTask;
import com.alrinor.library.imageloader.cache.ImageLoader;
import com.alrinor.library.net.ResultData;
import com.alrinor.library.net.ResultStatus;
import com.alrinor.library.checkversion.RKCheckVersionService;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.caption.CaptionGridAdapter;
import com.telrono.footprint.app.push.PushHelper;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.database.RecordDao;
import com.telrono.footprint.location.DefaultDownloadListener;
import com.telrono.footprint.location.LocationTracker;
import com.telrono.footprint.location.ShareHelper;
import com.telrono.footprint.model.AdInfo;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.model.ShareInfo;
import com.telrono.footprint.modules.system.activity.OfflineMapActivity;
import com.telrono.footprint.modules.system.activity.RecordActivity;
import com.telrono.footprint.modules.system.activity.SettingActivity;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.util.FitnessUtils;
import com.telrono.footprint.util.image.ImagePathUtil;
import com.telrono.footprint.util.image.ImageCache;
import com.telrono.footprint.util.JsonFileCache;
import com.telrono.footprint.util.OfflineMapHelper;
import com.telrono.footprint.util.ShareTextBuilder;
import com.telrono.footprint.util.TimeUtils;
import com.telrono.footprint.util.TimerListener;
import com.telrono.footprint.util.TimerUtil;
import com.telrono.footprint.widgets.MenuActionListener;
import com.telrono.footprint.widgets.MenuDismissListener;
import com.telrono.footprint.widgets.MenuPopup;
import com.telrono.footprint.widgets.RKGridView;
import com.telrono.footprint.widgets.ShareListener;
import com.telrono.footprint.widgets.ShareType;
import com.telrono.footprint.widgets.SharePopup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, LocationSource, TimerListener, MenuActionListener, MenuDismissListener, ShareListener
{

    private MapView mapView;
    private TextView startButton;
    TextView mileageText;
    TextView walkingText;
    private ViewGroup captionLayout;
    private ImageView navGuide;
    private ProgressBar navProgress;
    /**
     * Set once in initMapSettings. It is package-private because HomeLocationListener moves its
     * camera directly.
     */
    AMap aMap;
    private LocationTracker locationTracker;
    /**
     * Gathers every drawn end point of the current recording. resetRoute replaces it, so the
     * camera fit in drawRouteTo never includes an earlier recording.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Non-null while an ad download is running. downloadAdApp starts a new download only when this
     * is null.
     */
    DownloadTask adDownloadTask;
    private MenuPopup mainMenu;
    private SharePopup moreMenu;
    private RKGridView captionGrid;
    CaptionGridAdapter captionAdapter;
    /**
     * Points of the route segment currently being drawn, all in one color. flushLastLocation sets
     * it to null, so the next drawRouteTo starts a fresh segment.
     */
    PolylineOptions routeOptions;
    /**
     * Every Polyline added during the current recording, kept so that clearRoute can remove them
     * from the map.
     */
    private ArrayList<Polyline> polylines;
    private Marker startMarker;
    private Marker endMarker;
    private View container;
    /**
     * Read from SettingsPrefs in loadUserProfile and replaced by onActivityResult.
     * HomeLocationListener uses height for step counts and weight for calories.
     */
    float height;
    float weight;
    /**
     * Totals of the current recording, written by HomeLocationListener and onTimeChanged.
     * resetRoute swaps in a new, empty Record.
     */
    Record record;
    private ImageView adImage;
    private AdInfo ad;
    private final String startText = "开始";
    private final String endText = "结束";
    private final String doneText = "完成";
    private ShareHelper shareManager;
    private ShareInfo shareInfo;
    /**
     * Tells onMapScreenShot which screenshot has arrived: true for a share thumbnail from
     * prepareShare, false for the record image from saveRecord.
     */
    private boolean isSharing = false;
    private ShareType shareType;
    private DefaultDownloadListener adDownloadListener;

    public HomeActivity()
    {
        // Clears adDownloadTask when the download task completes or fails, so the next ad tap can
        // start a new one.
        adDownloadListener = new AdDownloadListener(this);
    }

    /**
     * mapView.onCreate gets the saved state before initMapSettings calls getMap. The tracker is
     * built before that call, because activate hands the map's listener to it.
     */
    private void initMap(Bundle bundle)
    {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(bundle);
        locationTracker = new HomeLocationListener(this, this);
        initMapSettings();
    }

    /**
     * Called from onFirstGpsFix. The call to drawRouteTo opens the first route segment and the
     * camera bounds at the start point.
     */
    void addStartMarker(LatLng latLng)
    {
        BitmapDescriptor ico = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_point_starting));
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).icon(ico).position(latLng);
        startMarker = aMap.addMarker(options);
        drawRouteTo(latLng);
    }

    /**
     * Each segment gets a new options object, so a later color change leaves earlier points in
     * their own color.
     */
    private PolylineOptions createRouteOptions(int color)
    {
        PolylineOptions options = new PolylineOptions();
        options.width(15);
        options.color(color);
        return options;
    }

    /**
     * Extends the route to end and refits the camera to every point drawn so far. The segment
     * color comes from the current speed, stored in record.gpsSpeed.
     */
    void drawRouteTo(LatLng end)
    {
        // In onGpsLocation, record.gpsSpeed is assigned after this call, so the color comes from
        // the speed stored at the fix before.
        int color = FitnessUtils.speedColor(record.gpsSpeed);
        if (routeOptions == null)
        {
            routeOptions = createRouteOptions(color);
        }
        // During onGpsLocation the tracker still holds the previous fix. Adding it first joins a
        // freshly created segment to the end of the one before it.
        if (locationTracker.currentLatLng != null)
        {
            routeOptions.add(locationTracker.currentLatLng);
        }
        routeOptions.add(end);
        // Each call adds a new Polyline made from all the points the current segment holds so far.
        // Each one is kept for clearRoute.
        Polyline polyline = aMap.addPolyline(routeOptions);
        polylines.add(polyline);
        // start a new segment when the speed color changes
        if (routeOptions.getColor() != color)
        {
            routeOptions = createRouteOptions(color);
        }
        boundsBuilder.include(end);
        // Leaves 100 px of padding around the bounds. The builder keeps growing until resetRoute
        // starts a new one, so the view covers the whole current recording.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
        aMap.moveCamera(cu);
    }

    /**
     * Runs once the map screenshot that prepareShare asked for has filled shareInfo.thumbnail.
     * Unknown types are ignored.
     */
    void shareByType(ShareType shareType)
    {
        Logger.log("开始分享"+System.currentTimeMillis());
        switch(shareType){
            case TYPE_SINA:
                shareManager.shareWeibo(shareInfo);
                break;
            case TYPE_WECHAT_MOMENT:
                shareManager.shareWechatMoments(shareInfo);
                break;
            case TYPE_QZONE:
                shareManager.shareQzone(shareInfo);
                break;
            case TYPE_WECHAT_FRIEND:
                shareManager.shareWechatFriend(shareInfo);
                break;
            default:
                break;
        }
    }


    private void initPush()
    {
        PushHelper.startPushIfNeeded(this);
    }


    /**
     * Must run before initViews and initMap, since drawRouteTo and the location callbacks use
     * polylines and record without a null check.
     */
    private void loadUserProfile()
    {
        polylines = new ArrayList<Polyline>();
        SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
        height = settingsPrefs.getHeight();
        weight = settingsPrefs.getWeight();
        record = new Record();
    }

    /**
     * Wires the buttons and caption grid, sets the starting zero texts, and registers this
     * activity as the TimerUtil listener, so onTimeChanged and onSecondsChanged come here.
     */
    @SuppressLint("NewApi")
    private void initViews()
    {
        container = findViewById(R.id.container);

        startButton = (TextView) findViewById(R.id.nav_start);
        startButton.setOnClickListener(this);

        findViewById(R.id.nav_menu).setOnClickListener(this);

        navGuide = (ImageView) findViewById(R.id.nav_guide);
        navGuide.setOnClickListener(this);

        navProgress = (ProgressBar) findViewById(R.id.nav_pb);

        captionLayout = (ViewGroup) findViewById(R.id.layout_fields_caption);

        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);

        captionGrid = (RKGridView) findViewById(R.id.gv_caption);
        captionAdapter = new CaptionGridAdapter(this);
        captionGrid.setAdapter(captionAdapter);

        mileageText = (TextView) findViewById(R.id.tv_title_mileage);
        walkingText = (TextView) findViewById(R.id.tv_walking_number);
        mileageText.setText(FitnessUtils.buildColoredText("里程:", "#888888", "0.0", "km"));
        walkingText.setText(FitnessUtils.buildColoredText("步行:", "#888888", "0", "步"));
        shareManager = new ShareHelper(this);
        TimerUtil.getInstance().setListener(this);

        // Display.getSize exists from API 13 (HONEYCOMB_MR2), and older devices use
        // Display.getHeight. The full screen height goes to the caption adapter for its item
        // height.
        int screenHeight = 0;
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        else
        {
            screenHeight = display.getHeight();
        }
        captionAdapter.setItemHeight(screenHeight);
    }

    private void initMapSettings()
    {
        // The offline map directory is set before the map is obtained.
        MapsInitializer.sdcardDir = OfflineMapHelper.getOfflineMapDir(this);
        // The guard keeps the map from being configured twice if this runs again.
        if (aMap == null)
        {
            aMap = mapView.getMap();
            // With the activity as LocationSource, the map calls activate, which passes the map's
            // listener on to locationTracker.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapLoadedListener(this);
            aMap.setMyLocationType(2);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.anchor(0.5f, 0.5f);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker));
            myLocationStyle.strokeWidth(3f);
            myLocationStyle.radiusFillColor(0x99deedf8);
            myLocationStyle.strokeColor(0xff82b6db);
            aMap.setMyLocationStyle(myLocationStyle);
            boundsBuilder = new LatLngBounds.Builder();
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setScaleControlsEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setTiltGesturesEnabled(false);
        }
    }

    private void loadAd()
    {
        if (!NetworkUtil.isConnected(this))
        {
            // offline: fall back to the cached ad
            SettingsPrefs prefs = SettingsPrefs.getInstance();
            // Nothing is read unless an ad was stored earlier. If the stored content does not
            // parse, ad stays null and the ad image stays empty.
            if (prefs.hasGotAd())
            {
                ad = JsonFileCache.parseAdInfo(prefs.getAdContent(), false);
                if (ad != null)
                {
                    ImageLoader.getInstance().display(ad.imageUrl, adImage);
                }
            }
        }
        else
        {
            // When online, the cached copy is not used, and onResult decodes and shows a
            // successful reply.
            HashMap params = new HashMap();
            params.put("type", getResources().getString(R.string.ad_key));
            request(params);
        }
    }

    /**
     * The end point comes from the map's own location rather than the tracker's. The final leg is
     * drawn to it, and the camera bounds are extended by that point.
     */
    final void addEndMarker()
    {
        LatLng end = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
        BitmapDescriptor ico = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_point_end));
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).icon(ico).position(end);
        endMarker = aMap.addMarker(options);
        drawRouteTo(end);

    }

    /**
     * Only one DownloadTask at a time. AdDownloadListener sets adDownloadTask back to null when it
     * finishes.
     */
    private void downloadAdApp()
    {
        // Tapping the ad also returns the screen to idle, which hides the ad image and removes the
        // finished route.
        resetRoute();
        if (adDownloadTask == null)
        {
            // ad.content is passed as the download link and ad.title as the name. Without a loaded
            // ad, both come from the app's string resources.
            if(ad!=null){
                adDownloadTask = new DownloadTask(this, ad.content, ad.title);
            }else{
                adDownloadTask = new DownloadTask(this, getResources().getString(R.string.wesex_app_url), getResources().getString(R.string.wesex_app_name));
            }
            adDownloadTask.setListener(adDownloadListener);
            adDownloadTask.start();
        }
    }

    /**
     * Returns the screen to the idle state. The route is cleared, and a new bounds builder and a
     * new Record are made, so the next recording starts with no old points or totals.
     */
    final void resetRoute()
    {
        startButton.setText(startText);
        mileageText.setText(FitnessUtils.buildColoredText("里程:", "#888888", "0.0", "km"));
        walkingText.setText(FitnessUtils.buildColoredText("步行:", "#888888", "0", "步"));
        captionAdapter.resetValues();
        adImage.setVisibility(View.GONE);
        captionLayout.setVisibility(View.GONE);
        clearRoute();
        boundsBuilder = new LatLngBounds.Builder();
        record = new Record();
    }

    final void saveRecord()
    {
        String photoName = ImagePathUtil.getImageFileName(TimeUtils.getCurrentTimeMillis()
                + startButton.getText().toString(), String.valueOf(record.calorie),
                String.valueOf(record.mileage));
        // A recording with zero mileage is neither screenshotted nor stored, so it leaves no image
        // name.
        if (record.mileage != 0)
        {
            record.imageName = photoName;
            // With isSharing false, onMapScreenShot saves the image under record.imageName, which
            // must be set before the request.
            isSharing = false;
            aMap.getMapScreenShot(this);
            // The Record is inserted right away, while its image is written later in
            // onMapScreenShot.
            RecordDao.getInstance().insertRecord(record);
        }
    }

    private void prepareShare()
    {
        // Uses the same name scheme as saveRecord: the current time with the button text appended,
        // plus calorie and mileage.
        String photoName = ImagePathUtil.getImageFileName(TimeUtils.getCurrentTimeMillis()
                + startButton.getText().toString(), String.valueOf(record.calorie),
                String.valueOf(record.mileage));
        shareInfo = new ShareInfo();
        // Set before the screenshot request so the callback stores a share thumbnail under
        // shareInfo.imageName. Because the callback is async, imageName is assigned after the
        // request, and before the callback in practice.
        isSharing = true;
        aMap.getMapScreenShot(this);
        shareInfo.imageName = photoName;
        // The image goes into the "shareCache" folder, which CacheClearTask empties at each
        // onCreate.
        shareInfo.imagePath = ImagePathUtil.getImagePath(this,"shareCache",photoName);
        shareInfo.subtitle = ShareTextBuilder.buildShareText(record);
        shareInfo.title = getResources().getString(R.string.app_name);
    }

    private void clearRoute()
    {
        for (Polyline p : polylines)
        {
            p.remove();
        }
        // The markers are null before the first GPS fix or before a recording ends.
        if (startMarker != null)
        {
            startMarker.remove();
        }
        if (endMarker != null)
        {
            endMarker.remove();
        }
    }

    private void showMainMenu()
    {
        // The popup is built once and reused, and this activity receives its menu actions and its
        // show and dismiss events.
        if (mainMenu == null)
        {
            mainMenu = new MenuPopup(this, container);
            mainMenu.setMenuActionListener(this);
            mainMenu.setDismissListener(this);
        }
        mainMenu.show();
    }

    private void clearCacheAsync()
    {
        new CacheClearTask(this).execute();
    }

    final void showLoading()
    {
        // The visibility check makes repeated calls harmless, so showing and hiding stay paired
        // with the guide button.
        if (navProgress.getVisibility() == View.GONE)
        {
            navProgress.setVisibility(View.VISIBLE);
            navGuide.setVisibility(View.GONE);
        }
    }

    final void hideLoading()
    {
        if (navProgress.getVisibility() == View.VISIBLE)
        {
            navGuide.setVisibility(View.VISIBLE);
            navProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void openSettings()
    {
        // Request code 0 is what onActivityResult matches to read back height and weight.
        startActivityForResult(new Intent(this, SettingActivity.class), 0);
    }

    @Override
    public void onSecondsChanged(int seconds)
    {
        // every ten seconds, pause the timer while no new location arrives
        if (seconds == 0 || seconds % 10 == 0)
        {
            // Example: at 20 s with no fix since the last check, the timer pauses. A fix with a
            // nonzero segment in onGpsLocation, or the next check at 30 s, resumes it.
            if (locationTracker.hasNewUpdate())
            {
                TimerUtil.getInstance().setPaused(false);
            }
            else
            {
                TimerUtil.getInstance().setPaused(true);
            }
        }

    }

    @Override
    public void onResult(ResultData resultData)
    {
        try
        {
            if (resultData.getStatus() == ResultStatus.SUCCESS)
            {
                // The reply data is URL-encoded and is decoded as UTF-8 before parsing. If parsing
                // returns null, ad becomes null, and downloadAdApp then falls back to the app's
                // own link.
                String s = URLDecoder.decode(resultData.getData(), "UTF-8");
                ad = JsonFileCache.parseAdInfo(s, true);
                if (ad != null)
                {

                    ImageLoader.getInstance().display(ad.imageUrl, adImage);
                }
                Logger.log(s);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onShareTypeSelected(ShareType t)
    {
        Logger.log("分享"+System.currentTimeMillis());
        // The share itself waits for the screenshot. shareType is stored here and read when
        // onMapScreenShot posts ShareRunnable.
        prepareShare();
        ShareSDK.initSDK(this);
        shareManager.showProgress();
        shareType = t;
    }

    @Override
    public void onTimeChanged(String time)
    {
        record.elapsedTime = time;
        // Caption slot 1 holds elapsed time. HomeLocationListener fills slot 0 with calorie, slot
        // 2 with speed and slot 3 with altitude.
        captionAdapter.setValue(1, time);
        captionAdapter.notifyDataSetChanged();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener)
    {
        // The map calls this after setLocationSource, and the tracker then pushes positions to
        // this listener for the location dot.
        locationTracker.setLocationListener(onLocationChangedListener);
    }

    @Override
    public void onReservedMenuAction()
    {
    }

    @Override
    public void openRecords()
    {
        startActivity(new Intent(this, RecordActivity.class));
    }

    @Override
    public void openOfflineMap()
    {
        startActivity(new Intent(this, OfflineMapActivity.class));
    }

    @Override
    public void deactivate()
    {

    }

    @Override
    public void checkVersion()
    {
        Intent updateService = new Intent(this, RKCheckVersionService.class);
        updateService.putExtra("isNeedTip",true);
        startService(updateService);
    }

    @Override
    public void showMoreMenu()
    {
        if (moreMenu == null)
        {
            // Created once, and its choice arrives in onShareTypeSelected.
            moreMenu = new SharePopup(this, container);
            moreMenu.setListener(this);
        }
        moreMenu.show();
    }

    public void startRecord()
    {
        // Called from onFirstGpsFix, so elapsed time counts from the first GPS fix, not from the
        // button tap.
        TimerUtil.getInstance().start();
    }

    public void stopRecord()
    {
        TimerUtil.getInstance().stop();
    }

    @Override
    public void onShown()
    {
        // The caption panel is hidden while a popup covers the screen, and onDismissed brings it
        // back.
        if (captionLayout.getVisibility() == View.VISIBLE)
        {
            captionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismissed()
    {
        String text = startButton.getText().toString();
        // Any text other than startText, whether recording or stopped, counts as an active session
        // whose captions should stay visible.
        boolean recording = !startText.equals(text);
        if (captionLayout.getVisibility() == View.GONE && recording)
        {
            captionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
        case 0:
            switch (resultCode)
            {
            // Result code 1 carries the new height and weight. A missing extra reads as 0, and
            // later calculations use these values at once.
            case 1:
                height = intent.getFloatExtra("height", 0);
                weight = intent.getFloatExtra("weight", 0);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.nav_start:
            String text = startButton.getText().toString();
            if (startText.equals(text))
            {
                captionLayout.setVisibility(View.VISIBLE);
                startButton.setText(endText);
                // Recording requests pass 2000, the same value onResume uses, while the guide
                // button and onMapLoaded pass -1.
                locationTracker.requestLocationByType(2000);
            }
            else if (endText.equals(text))
            {
                startButton.setText(doneText);
                adImage.setVisibility(View.VISIBLE);
                // The timer and location updates stop, and the ad is shown until resetRoute hides
                // it again.
                stopRecord();
                locationTracker.stopLocation();
                hideLoading();
            }
            else if (doneText.equals(text))
            {
                resetRoute();
            }
            break;
        case R.id.iv_ad:
            downloadAdApp();
            break;
        case R.id.nav_guide:
            locationTracker.requestLocationByType(-1);
            break;
        case R.id.nav_menu:
            showMainMenu();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_home);
        initPush();
        // The call order matters: profile state first, then the views the map callbacks write to,
        // then the map, which may start location callbacks.
        loadUserProfile();
        initViews();
        initMap(savedInstanceState);
        // The ad is loaded before the user can tap it. downloadAdApp falls back to the app link if
        // none arrives.
        loadAd();
        clearCacheAsync();
    }

    @Override
    protected void onDestroy()
    {
        // The timer and location updates stop before the map view is destroyed, so no callback
        // touches a destroyed map.
        stopRecord();
        locationTracker.stopLocation();
        mapView.onDestroy();
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onMapLoaded()
    {
        // The stored last location is shown at once, and then a fresh one is requested.
        locationTracker.onLocationChanged(locationTracker.loadStoredLocation());
        locationTracker.requestLocationByType(-1);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap)
    {
        Logger.log("开始截图"+System.currentTimeMillis());
        // ImageCache is told which mode it is in before it caches the bitmap.
        ImageCache.getInstance().setShareMode(isSharing);
        if(isSharing){
            // The share thumbnail is taken together with captionLayout, while the record image
            // passes null for the view.
            shareInfo.thumbnail = ImageCache.getInstance().cacheAndSave(bitmap,captionLayout,shareInfo.imageName);
            // The Handler posts to the calling thread's looper, so the share starts after this
            // callback has returned and shareInfo.thumbnail is set.
            new Handler().post(new ShareRunnable(this,shareType));
        }else{
            ImageCache.getInstance().cacheAndSave(bitmap,null,record.imageName);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
        // Hides any progress shown by onShareTypeSelected when the screen returns.
        shareManager.dismissProgress();
        String text = startButton.getText().toString();
        // If a recording was running (endText), location requests are made again.
        if (endText.equals(text))
        {
            locationTracker.requestLocationByType(2000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
