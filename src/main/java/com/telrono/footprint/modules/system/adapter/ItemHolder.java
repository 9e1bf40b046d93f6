/*
 * Holds the views of one inflated record row (image, share button, date, mileage, steps and
 * caption grid), so HistoryAdapter.getView looks them up once per inflation.
 */
package com.telrono.footprint.modules.system.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.footprint.widgets.RKGridView;

/**
 * 列表的每一项都拥有一个图片，以及图片下方的标题视图
 */
class ItemHolder {
	final HistoryAdapter adapter;

	TextView dateText;
	TextView mileageText;
	ImageView recordImage;
	Button shareButton;
	TextView titleMileageText;
	TextView walkingText;
	ViewGroup captionContainer;
	RKGridView captionGrid;

	ItemHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
