/*
 * Passes counts, items, ids, view types and data observers straight to the header adapter, so
 * changes there refresh the list directly. getView puts each row in a vertical LinearLayout and
 * adds a header above it only where a new header id begins.
 */
package com.telrono.stickylistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把每组第一行和该组的标题放进同一个纵向布局，其余行原样显示
 */
class StickyWrapperAdapter extends BaseAdapter {
	final StickyHeaderAdapter adapter;

	StickyWrapperAdapter(StickyHeaderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout wrapper = (LinearLayout) convertView;
		// tag保存该布局上次使用的标题视图和行视图，以便复用
		View[] views;
		if (wrapper == null) {
			wrapper = new LinearLayout(parent.getContext());
			wrapper.setOrientation(LinearLayout.VERTICAL);
			views = new View[2];
			wrapper.setTag(views);
		} else {
			views = (View[]) wrapper.getTag();
			// Children are cleared on reuse because the new position may or may not need a header;
			// the inner views held in the tag are kept for reuse.
			wrapper.removeAllViews();
		}
		// Row 0 always gets a header, and ids 1, 1, 2 put headers on rows 0 and 2.
		if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
			views[0] = adapter.getHeaderView(position, views[0], wrapper);
			wrapper.addView(views[0]);
		}
		views[1] = adapter.getView(position, views[1], wrapper);
		wrapper.addView(views[1]);
		return wrapper;
	}
}
