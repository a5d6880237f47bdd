/*
 * Keeps the rows of a horizontally scrolling table in step. A touched row records itself as its
 * OpenPlanDetialActivity host's mTouchView, and only that row passes its scroll offsets to the
 * host. The context must be an OpenPlanDetialActivity, or the casts throw ClassCastException.
 */
package com.obtarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.obtarel.ui.OpenPlanDetialActivity;

/**
 * One row of the OpenPlanDetialActivity table. The row the user touches becomes the host's
 * mTouchView, and its scrolling is handed to the host, which moves every
 * other row to the same offset.
 */
public class OpenPlanDetailScrollView extends HorizontalScrollView {

	public OpenPlanDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		((OpenPlanDetialActivity) getContext()).mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		OpenPlanDetialActivity host = (OpenPlanDetialActivity) getContext();
		// The rows the host repositions also report scroll changes. Forwarding only from
		// mTouchView stops those moves from feeding back into the host.
		if (host.mTouchView == this) {
			host.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
