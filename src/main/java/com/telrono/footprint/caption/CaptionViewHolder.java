/*
 * Caches a grid cell's title and content views, stored as the view tag so the adapter can reuse
 * them.
 */
package com.telrono.footprint.caption;

import android.widget.TextView;

class CaptionViewHolder {
	public CaptionViewHolder(CaptionGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	final CaptionGridAdapter adapter;
	TextView title;
	TextView content;
}
