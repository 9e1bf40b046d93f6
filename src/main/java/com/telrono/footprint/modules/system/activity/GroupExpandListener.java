/*
 * Sets the expanded group's flag in the activity's expanded array, so the adapter shows a minus
 * sign before that group's title.
 */
package com.telrono.footprint.modules.system.activity;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final OfflineMapActivity activity;

	GroupExpandListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		activity.expanded[groupPosition] = true;
	}
}
