/*
 * Reads all its data live from the activity: provinces for the groups, cityMap for each group's
 * cities, expanded for the title prefix and progress for the percentage. Nothing is cached, so
 * rows reflect those fields on each redraw. Ids are plain positions and are reported as unstable.
 */
package com.telrono.footprint.modules.system.activity;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

/**
 * 离线地图列表：组是省份，子项是cityMap中该组的城市，显示名称、大小和下载状态
 */
class OfflineMapAdapter extends BaseExpandableListAdapter {
	final OfflineMapActivity activity;

	OfflineMapAdapter(OfflineMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * The raw cast needs each group's entry to be a List of OfflineMapCity; the child count and
	 * the child lookup both go through it.
	 */
	private List cities(int groupPosition) {
		return (List) activity.cityMap.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return activity.provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cities(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cities(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Padding and size are set only on new views, so a recycled view keeps the ones it was created
	 * with.
	 */
	private TextView textView(View convertView, ViewGroup parent, int paddingLeft) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(parent.getContext());
			view.setPadding(paddingLeft, 20, 20, 20);
			view.setTextSize(16);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = textView(convertView, parent, 20);
		String name = ((OfflineMapProvince) getGroup(groupPosition)).getProvinceName();
		// The prefix follows the expanded array rather than isExpanded, so the expand and collapse
		// listeners must keep that array current.
		view.setText((activity.expanded[groupPosition] ? "- " : "+ ") + name);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = textView(convertView, parent, 60);
		OfflineMapCity city = (OfflineMapCity) getChild(groupPosition, childPosition);
		String size = Formatter.formatFileSize(activity, city.getSize());
		view.setText(city.getCity() + "  " + size + "  " + stateText(city.getState()));
		return view;
	}

	/**
	 * 状态-2是正在下载，显示进度
	 */
	private String stateText(int state) {
		switch (state) {
		case -2:
			// Every downloading row shows the same activity-wide progress value.
			return "下载中 " + activity.progress + "%";
		case 1:
			return "解压中";
		case 4:
			return "已下载";
		// Other states get no label.
		default:
			return "";
		}
	}
}
