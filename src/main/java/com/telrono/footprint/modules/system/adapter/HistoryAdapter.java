/*
 * Feeds a sticky-header list with exercise records. Each row shows a record's image, date,
 * mileage, steps and a caption grid, and each header shows month totals. Inflated rows and headers
 * keep their child views in an ItemHolder or HeaderHolder stored as the view's tag. Each bind
 * writes the row position into view tags, so the two shared click listeners can look the record up
 * in records. Share clicks reach the caller only through the Handler given to setHandler.
 */
package com.telrono.footprint.modules.system.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.foorpriny.e.R;
import com.telrono.footprint.caption.CaptionGridAdapter;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.util.FitnessUtils;
import com.telrono.footprint.util.TimeUtils;
import com.telrono.footprint.util.image.ImageLoader;
import com.telrono.footprint.widgets.RKGridView;
import com.telrono.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class HistoryAdapter extends BaseAdapter implements StickyHeaderAdapter {

	Context context;

	/**
	 * Grows only through addRecords. Positions stored in view tags index into this list, so it
	 * must not shrink or reorder while rows are shown.
	 */
	ArrayList<Record> records = new ArrayList<Record>();

	/**
	 * May stay null; ShareClickListener then ignores share clicks.
	 */
	Handler handler;

	/**
	 * 点击记录图片的监听器，跳转到回放界面
	 */
	private View.OnClickListener playbackListener = new PlaybackClickListener(this);

	/**
	 * 点击分享按钮的监听器
	 */
	private View.OnClickListener shareListener = new ShareClickListener(this);

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置handler<br>
	 * 用于发送分享消息
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Appends rather than replaces, so passing the same records twice lists them twice;
	 * notifyDataSetChanged makes the list rebind.
	 */
	public void addRecords(ArrayList<Record> records) {
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_lv_record, null);
			holder = new ItemHolder(this);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.mileageText = (TextView) convertView
					.findViewById(R.id.tv_mileage);
			holder.recordImage = (ImageView) convertView
					.findViewById(R.id.iv_record);
			// Listeners are attached once per inflated row; the record they act on comes from tags
			// rewritten on every bind.
			holder.recordImage.setOnClickListener(playbackListener);
			holder.titleMileageText = (TextView) convertView
					.findViewById(R.id.tv_title_mileage);
			holder.walkingText = (TextView) convertView
					.findViewById(R.id.tv_walking_number);
			holder.captionContainer = (ViewGroup) convertView
					.findViewById(R.id.vg_caption);
			holder.captionGrid = (RKGridView) convertView
					.findViewById(R.id.gv_caption);
			// Each inflated row owns its own CaptionGridAdapter, which every bind fetches back
			// with getAdapter and refills through setValues.
			holder.captionGrid.setAdapter(new CaptionGridAdapter(context));
			holder.shareButton = (Button) convertView
					.findViewById(R.id.btn_share);
			holder.shareButton.setOnClickListener(shareListener);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Record record = records.get(position);
		// 加载图片
		ImageLoader.getInstance().display(record.imageName,
				holder.recordImage, 0);
		// The share button's tag is the caption container, and the container's tag is the
		// position, so the share listener gets both the view to capture and the record from one
		// click.
		holder.captionContainer.setTag(position);
		holder.shareButton.setTag(holder.captionContainer);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(record.timestamp);

		// 设置日期
		holder.dateText.setText(TimeUtils.formatCalendar("yyyy/MM/dd", calendar));
		// 设置里程
		String mileage = FitnessUtils.formatDistance(record.mileage);
		holder.mileageText.setText(mileage + "公里");
		// 用黑色标注里程数值
		holder.titleMileageText.setText(FitnessUtils.buildColoredText("里程:",
				"black", mileage, "公里"));
		// 用黑色标注步行数值
		holder.walkingText.setText(FitnessUtils.buildColoredText("步行:",
				"black", String.valueOf(record.walkingNumber), "步"));
		// 设置标题统计数据
		CaptionGridAdapter adapter = ((CaptionGridAdapter) holder.captionGrid
				.getAdapter());
		adapter.setValues(FitnessUtils.formatTwoDecimals(record.calorie),
				record.elapsedTime,
				FitnessUtils.formatTwoDecimals(record.speed),
				FitnessUtils.formatTwoDecimals(record.altitude));
		// Rewritten on every bind because recycled rows keep the tag of the position they showed
		// before.
		holder.recordImage.setTag(position);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Records with equal month values get equal header ids.
		return records.get(position).month;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder(this);
			convertView = View.inflate(context, R.layout.layout_lv_header_record, null);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.tv_month);
			holder.mileageText = (TextView) convertView
					.findViewById(R.id.tv_totalmileage);
			holder.caloriesText = (TextView) convertView
					.findViewById(R.id.tv_calories);
			holder.container = (ViewGroup) convertView
					.findViewById(R.id.rl_lv_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// Header totals are read from the record at this position (totalCalorie, totalMileage),
		// not summed over the month's rows.
		Record record = records.get(position);
		holder.caloriesText.setText(FitnessUtils.buildColoredText(
				"#888888", "卡路里:",
				"#000000",
				FitnessUtils.formatTwoDecimals(record.totalCalorie) + "卡路里", null));
		holder.monthText.setText(record.month + "月");
		holder.mileageText.setText(FitnessUtils.buildColoredText(
				"#888888", "里程:",
				"#000000",
				FitnessUtils.formatDistance(record.totalMileage) + "公里", null));
		return convertView;
	}
}
