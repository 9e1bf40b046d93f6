/*
 * Lists sport records by month on a sticky-header list, in pages of ten. RecordDao supplies the
 * months and the records and reports back through onDataEmpty, which moves on to the next month.
 * onLoadMore asks for the next page of the current month. A share choice from SharePopup is posted
 * as message 2 to the handler, which the adapter also holds, and shareTo routes a ShareType to a
 * ShareHelper method.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.download.Logger;
import com.alrinor.library.net.ResultData;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.database.DataEmptyListener;
import com.telrono.footprint.database.RecordDao;
import com.telrono.footprint.location.ShareHelper;
import com.telrono.footprint.model.ShareInfo;
import com.telrono.footprint.modules.system.adapter.HistoryAdapter;
import com.telrono.footprint.widgets.ShareListener;
import com.telrono.footprint.widgets.ShareType;
import com.telrono.footprint.widgets.SharePopup;
import com.telrono.stickylistview.StickyListHeadersListView;
import com.telrono.stickylistview.listener.RKXListViewListener;

import java.util.ArrayList;

/**
 * 运动记录界面
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, DataEmptyListener, ShareListener,
		RKXListViewListener {
	/**
	 * Month keys from RecordDao, indexed by monthIndex.
	 */
	private ArrayList months;

	private HistoryAdapter recordAdapter;
	private StickyListHeadersListView recordList;

	private ShareHelper shareHelper;

	private SharePopup shareDialog;

	/**
	 * Counts pages of ten within the current month and resets to 0 whenever monthIndex moves.
	 */
	private int page = 0;
	private int monthIndex = 0;

	ShareInfo shareContent;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter gets the handler here, so it posts to the same callback as the share popup.
		recordAdapter = new HistoryAdapter(this);
		recordAdapter.setHandler(handler);
		months = RecordDao.getInstance().queryMonths();
		RecordDao.getInstance().setListener(this);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.nav_title);
		title.setText(getResources().getString(R.string.title_record));
		findViewById(R.id.nav_left).setOnClickListener(this);
		recordList = (StickyListHeadersListView) findViewById(R.id.lv_record);
		recordList.setRKXListViewListener(this);
		recordList.setPullLoadEnable(false);
		recordList.setPullRefreshEnable(false);
		recordList.setAdapter(recordAdapter);
		shareHelper = new ShareHelper(this);
	}

	/**
	 * 分享到选择的平台
	 */
	final void shareTo(ShareType shareType) {
		Logger.log("开始分享" + System.currentTimeMillis());
		// Types other than the four listed do nothing; each case passes shareContent as it stands.
		switch (shareType) {
		case TYPE_SINA:
			shareHelper.shareWeibo(shareContent);
			break;
		case TYPE_WECHAT_MOMENT:
			shareHelper.shareWechatMoments(shareContent);
			break;
		case TYPE_QZONE:
			shareHelper.shareQzone(shareContent);
			break;
		case TYPE_WECHAT_FRIEND:
			shareHelper.shareWechatFriend(shareContent);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示分享对话框，并初始化
	 */
	final void showShareDialog() {
		// Built once, anchored on the container view, and reused.
		if (shareDialog == null) {
			shareDialog = new SharePopup(this, findViewById(R.id.container));
			shareDialog.setListener(this);
		}
		shareDialog.show();
	}

	/**
	 * 加载运动记录
	 */
	private void loadRecords() {
		if (months.size() > 0) {
			int month = (Integer) months.get(monthIndex);
			// limit takes a count only: the page adds the rows past the earlier pages, and a month
			// with none left moves on to the next month.
			ArrayList records = RecordDao.getInstance().queryRecords(month, (page + 1) * 10);
			// For a month with 13 records, page 0 gets 10 rows and shows them all. Page 1 gets 13
			// and shows rows 10 to 12. Page 2 gets 13 again, which is not more than 20, so the
			// code jumps to the next month. A month with no rows changes nothing.
			if (records.size() > page * 10) {
				recordAdapter.addRecords(new ArrayList(records.subList(page * 10, records.size())));
			} else if (records.size() > 0) {
				onDataEmpty();
			}
			// Pull-to-load stays on only while a month remains after the current one.
			if (months.size() > monthIndex + 1) {
				recordList.setPullLoadEnable(true);
			} else {
				recordList.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onDataEmpty() {
		// Called when a month returns no more rows: the code moves on to the next month from page
		// 0. monthIndex is not checked here; loadRecords only checks that the list is not empty.
		monthIndex++;
		page = 0;
		loadRecords();
		
	}

	@Override
	public void onResult(ResultData result) {
	}

	Handler handler = new Handler(new RecordHandlerCallback(this));

	@Override
	public void onShareTypeSelected(ShareType shareType) {
		// The SDK is initialized before the share message is posted.
		ShareSDK.initSDK(this);
		Message m = new Message();
		m.obj = shareType;
		m.what = 2;
		handler.sendMessage(m);
	}

	@Override
	public void onLoadMore() {
		page++;
		loadRecords();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_record);
		initData();
		initView();
		// Runs after initData and initView, because it needs months and the adapter.
		loadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
