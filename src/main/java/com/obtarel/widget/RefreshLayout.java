/*
 * Adds load-more to SwipeRefreshLayout. After inflation it finds its first ListView child and
 * listens to that list's scrolling. When the list reaches its last item during a scroll, load()
 * sets the loading flag, adds the footer and calls the listener. Later hits on the end are ignored
 * until the caller calls setLoading(false), which removes the footer; a new drag that starts at
 * the end asks again.
 */
package com.obtarel.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obtarel.R;

/**
 * Pull-down refresh around its ListView child; reaching the end of the list while neither loading
 * nor refreshing shows the footer and calls onLoad once, until the caller calls setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView mListView;
	private View mFooter;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	/**
	 * Whether the last onScroll found the list at its end, so a load happens only on the move into
	 * the end, not on every callback there.
	 */
	private boolean isAtEnd = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated once and reused, so setLoading always adds and removes this same view.
		mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first ListView child is used. Without one, mListView stays null and getListView
		// returns null.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
				mListView.setOnScrollListener(this);
				break;
			}
		}
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	public void setLoading(boolean loading) {
		// A repeated value is ignored, so the footer is never added twice or removed when absent.
		if (loading == isLoading) {
			return;
		}
		isLoading = loading;
		if (loading) {
			mListView.addFooterView(mFooter, null, false);
		} else {
			mListView.removeFooterView(mFooter);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		// A new drag while already at the end asks for the next page again.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && isAtEnd(view)) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean end = isAtEnd(view);
		// Idle is excluded, so layout passes that report the end with no scrolling, such as a
		// short first page, do not trigger a load.
		if (end && !isAtEnd && mScrollState != SCROLL_STATE_IDLE) {
			load();
		}
		isAtEnd = end;
	}

	private boolean isAtEnd(AbsListView view) {
		// True only when the list has rows and its last position is visible. An empty list never
		// counts as at its end.
		return view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1;
	}

	private void load() {
		if (mOnLoadListener != null && !isLoading && !isRefreshing()) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	public interface OnLoadListener {
		public void onLoad();
	}
}
