/*
 * Replays a saved sport record. loadSport takes the Record from saved state or the launching
 * intent, and initView fills the stats grid and the mileage and step labels and starts
 * DrawTrackTask. initMap sets up the AMap view, and when the map has loaded, onMapLoaded sends
 * message 1 to PlaybackHandler. drawTrack turns the points into colored polylines with start and
 * end markers, collects every point in bounds, and then schedules BoundsRunnable.
 */
package com.telrono.footprint.modules.system.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.alrinor.library.net.ResultData;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.caption.CaptionGridAdapter;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.model.Position;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.util.FitnessUtils;
import com.telrono.footprint.util.OfflineMapHelper;
import com.telrono.footprint.widgets.RKGridView;

import java.util.ArrayList;

/**
 * 历史运动回放
 */
public class PlaybackActivity extends BaseActivity implements View.OnClickListener, OnMapLoadedListener {
	private MapView mapView;
	private RKGridView gridView;
	private CaptionGridAdapter gridAdapter;// gridview适配器

	/**
	 * Null when neither saved state nor the intent carries a "sport" entry; initView then shows
	 * zero mileage and zero steps and starts no track drawing.
	 */
	Record sport;
	/**
	 * Replaced with an empty list on every loadSport call; drawTrack reads each element as a
	 * Position.
	 */
	ArrayList points;
	AMap map;
	/**
	 * Created in initMap only while map is still null; drawTrack adds to it, so it must exist
	 * before the track is drawn.
	 */
	LatLngBounds.Builder bounds;// 用于存放跑步的所有点
	Handler handler = new PlaybackHandler(this);

	/**
	 * 创建一个线宽15，颜色为color的折线
	 */
	private PolylineOptions createLineOptions(int color) {
		PolylineOptions po = new PolylineOptions();
		po.width(15);
		po.color(color);
		return po;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		findViewById(R.id.nav_left).setOnClickListener(this);
		gridView = (RKGridView) findViewById(R.id.gv_caption);
		gridAdapter = new CaptionGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		TextView mileage = (TextView) findViewById(R.id.tv_title_mileage);
		TextView walking = (TextView) findViewById(R.id.tv_walking_number);
		// Defaults shown when sport is null.
		String dis = "0.0", num = "0";
		if (sport != null) {
			new DrawTrackTask(this).execute();
			gridAdapter.setValues(FitnessUtils.formatTwoDecimals(sport.calorie), sport.elapsedTime,
					FitnessUtils.formatTwoDecimals(sport.speed), FitnessUtils.formatTwoDecimals(sport.altitude));
			dis = FitnessUtils.formatDistance(sport.mileage);
			num = String.valueOf(sport.walkingNumber);
		}
		mileage.setText(FitnessUtils.buildColoredText("里程:", "#888888", dis, "km"));
		walking.setText(FitnessUtils.buildColoredText("步行:", "#888888", num, "步"));
	}

	/**
	 * 初始化sport
	 */
	private void loadSport(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			sport = (Record) savedInstanceState.getSerializable("sport");
		} else {
			Intent i = getIntent();
			if (i != null)
				sport = (Record) i.getSerializableExtra("sport");
		}
		points = new ArrayList();
	}

	private void addStartMarker(LatLng startPoint) {
		Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_starting);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bt);
		MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).icon(bd).position(startPoint);
		map.addMarker(option);
	}

	final void drawTrack() {
		int pointCount = points.size();
		// 开始点要创建图钉标记
		LatLng startPoint = null;
		// With no points nothing is drawn. With one point only the start marker appears, because
		// the loop starts at 1 and the end marker is added in its last pass.
		if (pointCount > 0) {
			Position p = (Position) points.get(0);
			// LatLng takes latitude first, then longitude; the same order is used for every point.
			startPoint = new LatLng(p.latitude, p.longitude);
			bounds.include(startPoint);
			addStartMarker(startPoint);
		}
		PolylineOptions pl = null;
		for (int i = 1; i < pointCount; i++) {
			Position p = (Position) points.get(i);
			int color = speedColor(p.altitude);
			LatLng endPoint = new LatLng(p.latitude, p.longitude);
			// One options object is reused while the color holds: each pass appends the newest
			// segment and adds the whole accumulated line to the map again.
			if (pl == null)
				pl = createLineOptions(color);
			pl.add(startPoint).add(endPoint);
			map.addPolyline(pl);
			// The check runs after drawing, so the segment that reaches a new color is still drawn
			// in the old one. For example, with colors A, A, B, B for points 1 to 4, the segments
			// to points 1 to 3 are drawn in A, and B starts with the segment to point 4.
			if (pl.getColor() != color) {
				pl = createLineOptions(color);
			}
			startPoint = endPoint;
			bounds.include(startPoint);
			if (i == pointCount - 1) {
				// 最后一个点添加终点标记，并延时执行BoundsRunnable
				addEndMarker(startPoint);
				// new Handler() binds to the looper of the thread running drawTrack, so that
				// thread must have one.
				new Handler().postDelayed(new BoundsRunnable(this), 100);
			}
		}
	}

	private int speedColor(double value) {
		return FitnessUtils.speedColor(value);
	}

	/**
	 * 初始化地图对象
	 */
	private void initMap(Bundle savedInstanceState) {
		MapsInitializer.sdcardDir = OfflineMapHelper.getOfflineMapDir(this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets onCreate with the saved state before getMap; the pause, resume, destroy
		// and save calls below keep it in step with the activity.
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
			map.setMyLocationEnabled(true);
			map.setMapType(AMap.MAP_TYPE_NORMAL);
			bounds = new LatLngBounds.Builder();
			UiSettings settings = map.getUiSettings();
			settings.setMyLocationButtonEnabled(false); // 不显示默认定位按钮
			settings.setScaleControlsEnabled(false);// 不显示比例尺
			settings.setZoomControlsEnabled(false);// 不显示缩放控件
			settings.setMyLocationButtonEnabled(false);// 不显示位置按钮
			settings.setTiltGesturesEnabled(false);// 不支持倾斜
			// 设置定位蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.anchor(0.5f, 0.5f);
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker));
			myLocationStyle.strokeWidth(3);
			// In these ARGB values the fill is partly transparent and the stroke is fully opaque.
			myLocationStyle.radiusFillColor(0x99deedf8);
			myLocationStyle.strokeColor(0xff82b6db);
			map.setMyLocationStyle(myLocationStyle);
			// Set only on first setup; onMapLoaded then hands off to the handler.
			map.setOnMapLoadedListener(this);// 监听地图加载完成
		}
	}

	private void addEndMarker(LatLng endPoint) {
		Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_end);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bt);
		MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).icon(bd).position(endPoint);
		map.addMarker(option);
	}

	@Override
	public void onResult(ResultData result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_playback);
		// loadSport must come first, because initView reads sport.
		loadSport(savedInstanceState);
		initView();
		// 初始化map
		initMap(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		// Uses the same "sport" key that loadSport reads, so a recreated activity replays the same
		// record.
		if (sport != null)
			outState.putSerializable("sport", sport);
	}
}
