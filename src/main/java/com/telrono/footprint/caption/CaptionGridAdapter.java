/*
 * Backs a four-cell grid. Each cell pairs a title from the caption array, a value kept in a map
 * keyed by that title, and a unit from caption_unit. Values start from defaults and can be set one
 * at a time by index or all at once. getView renders them as colored text through FitnessUtils,
 * showing the unit only for cells 2 and 3.
 */
package com.telrono.footprint.caption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.foorpriny.e.R;
import com.telrono.footprint.util.FitnessUtils;

import java.util.HashMap;

public class CaptionGridAdapter extends BaseAdapter{
	private Context context;
	private String captions[];
	private String units[];
	private HashMap values;
	/**
	 * -1 means no height is set; otherwise each cell gets a minimum height of one sixth of this
	 * value.
	 */
	private int itemHeight = -1;
	
	public CaptionGridAdapter(Context context) {
		this.context = context;
		captions = context.getResources().getStringArray(R.array.caption);
		units = context.getResources().getStringArray(R.array.caption_unit);
		values = new HashMap();
		
		resetValues();
	}
	
	public void resetValues() {
		// Defaults by position, in the same order as setValues: workout 0, time 00:00:00, pace 0,
		// burn 0.
		String defaultValues[] = {"0","00:00:00","0","0"};
		for(int i = 0;i < captions.length;i ++) {
			values.put(captions[i], defaultValues[i]);
		}
		notifyDataSetChanged();
	}
	
	public void setItemHeight(int h) {
		itemHeight = h;
	}
	
	public void setValue(int position,Object value) {
		// Positions past the caption array are ignored. This method does not refresh the view, so
		// single-value callers must call notifyDataSetChanged themselves.
		if(position < captions.length) {
			values.put(captions[position], String.valueOf(value));
		}
	}
	
	/**
	 * @param workout		工作量
	 * @param time			时间
	 * @param paces			配速
	 * @param burn			燃烧热量
	 */
	public void setValues(Object workout,Object time,Object paces,Object burn) {
		values.clear();
		setValue(0, workout);
		setValue(3, burn);
		setValue(1, time);
		setValue(2, paces);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return captions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaptionViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.layout_gv_caption, null);
			holder = new CaptionViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_caption_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_caption_content);
			if(itemHeight!=-1) {
				// For example, an itemHeight of 600 makes each cell at least 100 pixels tall; this
				// applies only when a new view is inflated.
				convertView.setMinimumHeight(itemHeight/6);
			}
			convertView.setTag(holder);
		}else {
			holder = (CaptionViewHolder) convertView.getTag();
		}
		
		holder.title.setText(captions[position]);
		String value = (String) values.get(captions[position]);
		String unit = units[position];
		switch(position) {
		case 0:	// 运动量
			holder.content.setText(FitnessUtils.buildColoredText("#FF6600", value, null));	// 橙色
			break;
		case 1:
			holder.content.setText(FitnessUtils.buildColoredText("#000000", value, null));
			break;
		default:
			holder.content.setText(FitnessUtils.buildColoredText("#000000", value, unit));
			break;
		}
		return convertView;
	}

}
