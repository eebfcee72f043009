package com.dd.pulltoref.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The inner ListView carries one header, a frame with a loading layout
 * that shows while refreshing from the start, so item positions in click callbacks are one higher
 * than the adapter positions.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	/** Loading layout in the list header; gone except while refreshing from the start. */
	private LoadingLayout mListHeaderLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout frame = new FrameLayout(context);
		mListHeaderLoading = new LoadingLayout(context, true);
		mListHeaderLoading.setVisibility(View.GONE);
		frame.addView(mListHeaderLoading, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addHeaderView(frame, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The list takes the XML attributes (divider, selector, ...) but not the outer view's id.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		// Position 0 is the header; while it has no height the first item may be the first child.
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() <= 1 && first != null
				&& first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= list.getCount() - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
		if (includeStart) {
			proxy.add(mListHeaderLoading);
		}
		return proxy;
	}

	@Override
	protected void onRefreshing(boolean fromStart) {
		if (!fromStart) {
			super.onRefreshing(false);
			return;
		}
		// The list's own header shows the refresh, so the list can be scrolled meanwhile.
		getHeaderLayout().setVisibility(View.INVISIBLE);
		scrollTo(0, 0);
		mListHeaderLoading.setVisibility(View.VISIBLE);
		mListHeaderLoading.refreshing();
		getRefreshableView().setSelection(0);
	}

	@Override
	protected void onReset() {
		super.onReset();
		mListHeaderLoading.reset();
		mListHeaderLoading.setVisibility(View.GONE);
	}
}
