/*
 * Watches each press and release on top of normal ListView scrolling. The distance the finger
 * moved between them decides whether to refresh or load more. A refresh stays on, and the header
 * says so, until stopRefresh.
 */
package com.draletro.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.draletro.R;

/**
 * A list with one header row (so item i sits at position i + 1). Pulling the list down from its
 * top and letting go refreshes it; pulling up at its end loads more, when each is enabled.
 */
public class XListView extends ListView {
	private final TextView header;
	private IXListViewListener listener;
	private boolean pullRefresh = true;
	private boolean pullLoad = false;
	private boolean refreshing = false;
	private float downY = -1;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.xlistview_pull);
		// false makes the header unselectable, but it still counts in getCount.
		addHeaderView(header, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText(R.string.xlistview_pull);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && listener != null) {
			float pulled = ev.getY() - downY;
			// With height 800 the threshold is 100. Down at 200 and up at 350 is a pull of 150,
			// which refreshes if the first row shown is the header.
			float enough = getHeight() / 8f;
			if (pullRefresh && !refreshing && pulled > enough && getFirstVisiblePosition() == 0) {
				refreshing = true;
				header.setText(R.string.xlistview_refreshing);
				listener.onRefresh();
			} else if (pullLoad && -pulled > enough && getLastVisiblePosition() == getCount() - 1) {
				listener.onLoadMore();
			}
			// Reset so that a release without a recorded press is ignored.
			downY = -1;
		}
		// Always passed on so the list still scrolls and handles taps.
		return super.onTouchEvent(ev);
	}
}
