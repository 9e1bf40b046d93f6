/*
 * Turns a share-button click into a Handler message. It follows the button's tag to the caption
 * container, then the container's tag to the record position, and sends what=1 with the container
 * as obj. The data bundle carries the share text and the image name.
 */
package com.telrono.footprint.modules.system.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.telrono.footprint.model.Record;
import com.telrono.footprint.util.ShareTextBuilder;

class ShareClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;

	ShareClickListener(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 分享记录
		View container = (View) v.getTag();
		int position = (Integer) container.getTag();
		Record record = adapter.records.get(position);
		// 生成分享内容，并将标题视图、分享内容和图片名称传递到handler
		if (adapter.handler != null) {
			Message msg = new Message();
			msg.obj = container;
			Bundle bundle = new Bundle();
			String content = ShareTextBuilder.buildShareText(record);
			bundle.putString("content", content);
			bundle.putString("imageName", record.imageName);
			msg.setData(bundle);
			msg.what = 1;
			adapter.handler.sendMessage(msg);
		}
	}

}
