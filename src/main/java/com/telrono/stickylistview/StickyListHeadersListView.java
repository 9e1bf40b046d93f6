/*
 * Wraps the caller's adapter so each group's first row carries its header. After each normal draw
 * it paints one more header, for the first visible row, at the top. The footer is made once and is
 * in the list only while loading is enabled. A footer click and an idle scroll ending on the last
 * position both go through loadMore, which needs loading on and a listener set.
 */
package com.telrono.stickylistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alrinor.library.R$layout;
import com.telrono.stickylistview.listener.RKXListViewListener;

/**
 * 每组第一行上方显示该组的标题，滚动时当前组的标题固定在列表顶部；<br>
 * 启用加载更多时列表底部显示一个页脚，点击页脚或滚动到底部时调用onLoadMore
 */
public class StickyListHeadersListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
	private StickyHeaderAdapter stickyAdapter;
	private RKXListViewListener listener;
	private View footer;
	// 固定在顶部的标题视图
	private View pinnedHeader;
	private boolean pullLoad = false;
	// 没有下拉刷新的标题视图，只保存开关
	private boolean pullRefresh = false;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = View.inflate(context, R$layout.layout_xlistview_footer, null);
		footer.setOnClickListener(this);
		// Registered as its own scroll listener; a later setOnScrollListener call replaces it and
		// ends idle-scroll loading.
		setOnScrollListener(this);
	}

	/**
	 * Only this overload sets stickyAdapter. The inherited setAdapter(ListAdapter) bypasses the
	 * wrapper and leaves no pinned header.
	 */
	public void setAdapter(StickyHeaderAdapter adapter) {
		stickyAdapter = adapter;
		super.setAdapter(new StickyWrapperAdapter(adapter));
	}

	public void setRKXListViewListener(RKXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	/**
	 * 页脚只在启用时加入列表
	 */
	public void setPullLoadEnable(boolean enable) {
		if (enable && !pullLoad) {
			// The flag check keeps the footer from being added twice or removed when absent.
			addFooterView(footer, null, false);
		} else if (!enable && pullLoad) {
			removeFooterView(footer);
		}
		pullLoad = enable;
	}

	private void loadMore() {
		if (pullLoad && listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行（页脚）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		// Also stops when the first visible position is the footer, past the data rows.
		if (stickyAdapter == null || getChildCount() == 0 || first >= stickyAdapter.getCount()) {
			return;
		}
		pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Laid out by hand because it is drawn directly and never added as a child.
		pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
		// 下一组的标题到达顶部时把当前标题推上去
		int top = getPaddingTop();
		if (first + 1 < stickyAdapter.getCount() && getChildCount() > 1
				&& stickyAdapter.getHeaderId(first + 1) != stickyAdapter.getHeaderId(first)) {
			// With a 40-pixel header and the second child's top at 30, top becomes -10, which
			// pushes the header up by 10.
			top = Math.min(top, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
