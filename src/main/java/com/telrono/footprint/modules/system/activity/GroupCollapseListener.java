/*
 * Clears the collapsed group's flag in the activity's expanded array; the adapter reads that array
 * to prefix the group title with a plus sign.
 */
package com.telrono.footprint.modules.system.activity;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final OfflineMapActivity activity;

	GroupCollapseListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		activity.expanded[groupPosition] = false;
	}
}
