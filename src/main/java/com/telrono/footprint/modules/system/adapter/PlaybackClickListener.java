/*
 * Opens PlaybackActivity for the record whose list position is the clicked image's tag, passing
 * the Record as the "sport" extra.
 */
package com.telrono.footprint.modules.system.adapter;

import android.content.Intent;
import android.view.View;

import com.telrono.footprint.model.Record;
import com.telrono.footprint.modules.system.activity.PlaybackActivity;

class PlaybackClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;

	PlaybackClickListener(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is an Integer that getView sets on each bind, so it names the record currently
		// shown in that row.
		int position = (Integer) v.getTag();
		Record record = adapter.records.get(position);
		// 跳转到回放界面播放该运动
		Intent intent = new Intent();
		intent.setClass(adapter.context, PlaybackActivity.class);
		intent.putExtra("sport", record);
		adapter.context.startActivity(intent);
	}

}
