/*
 * Attaches a TextView badge to an existing view. The view is wrapped in a new FrameLayout that
 * takes the same index and layout params in its parent, and the badge is stacked above it.
 * applyPosition turns position and margins into FrameLayout gravity and margins, and every setter
 * reruns it; show and hide only change visibility.
 */
package com.obtarel.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over a target view. The target is moved into a FrameLayout that takes its
 * place in its parent, and the badge lies on top of it. Positions: 1 top left, 2 top right, 3
 * bottom left, 4 bottom right. It starts hidden, with the text "0".
 */
public class CircleBadgeView extends TextView {
	private int badgePosition = 2;
	private int marginH;
	private int marginV;

	public CircleBadgeView(Context context, View target) {
		super(context);
		setText("0");
		setVisibility(View.GONE);
		// The target must already sit in a ViewGroup. With no parent, indexOfChild throws
		// NullPointerException.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(context);
		// The target leaves its parent before the container takes its slot, since a view can have
		// only one parent. The container inherits the target's old layout params, so the
		// surrounding layout is unchanged.
		parent.removeView(target);
		parent.addView(container, index, target.getLayoutParams());
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		applyPosition();
	}

	/**
	 * Margins in dp from the target's sides at the badge's corner.
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		float density = getResources().getDisplayMetrics().density;
		marginH = (int) (horizontal * density);
		marginV = (int) (vertical * density);
		applyPosition();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Positions 1 and 2 are top and higher ones are bottom; even positions are right and odd
		// ones left. So 1 gives TOP | LEFT and 4 gives BOTTOM | RIGHT.
		lp.gravity = (badgePosition <= 2 ? Gravity.TOP : Gravity.BOTTOM)
				| (badgePosition % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT);
		// Margins go on all four sides, but gravity pins the badge to one horizontal and one
		// vertical edge, so only those two margins move it.
		lp.setMargins(marginH, marginV, marginH, marginV);
		setLayoutParams(lp);
	}
}
