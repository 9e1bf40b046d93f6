/*
 * Header ids are compared between neighboring positions, and getHeaderView may reuse the passed
 * convertView.
 */
package com.telrono.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组标题的列表适配器，相同headerId的行共用一个标题
 */
public interface StickyHeaderAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
