/*
 * Caches the month, total-mileage and calories views of one inflated month header, so
 * HistoryAdapter.getHeaderView finds them once per inflation.
 */
package com.telrono.footprint.modules.system.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表中每个月的标题视图
 */
class HeaderHolder {

	final HistoryAdapter adapter;

	ViewGroup container;
	TextView mileageText;
	TextView caloriesText;
	TextView monthText;

	HeaderHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
