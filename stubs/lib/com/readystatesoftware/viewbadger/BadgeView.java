package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the viewbadger library's BadgeView, which no registry serves: a small label laid
 * over a corner of the target view. The target is wrapped, at its place in its parent, in a
 * FrameLayout that holds the badge too. Hidden until show().
 */
public class BadgeView extends TextView {
	/**
	 * POSITION_TOP_LEFT is a Gravity value here, not the library's small position code, and a new
	 * badge sits top-left, where the library defaults to top-right.
	 */
	public static final int POSITION_TOP_LEFT = Gravity.TOP | Gravity.LEFT;

	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		background.setCornerRadius(100);
		setBackground(background);
		setTextColor(Color.WHITE);
		setPadding(12, 0, 12, 0);
		setVisibility(GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, POSITION_TOP_LEFT));
		parent.addView(frame, index, params);
	}

	/**
	 * position is a Gravity of the badge inside the target, e.g. POSITION_TOP_LEFT
	 */
	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = position;
		requestLayout();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
