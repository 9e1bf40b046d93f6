/*
 * StickyListHeadersListView calls only onLoadMore, from a footer click or an idle scroll at the
 * end.
 */
package com.telrono.stickylistview.listener;

/**
 * 列表刷新和加载更多的监听器
 */
public interface RKXListViewListener {

	void onRefresh();

	void onLoadMore();
}
