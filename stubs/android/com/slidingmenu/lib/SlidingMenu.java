package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SlidingMenu library (no registry serves it as a jar), with
 * just the members IndexActivity calls. attachToActivity wraps the activity's content, setMenu
 * puts the menu view at the left at the behind width over it, toggle shows or hides the menu.
 * Mode, touch mode and fade are accepted and have no effect here.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private int behindWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * The offset is the part of the content that stays visible while the menu is open.
	 */
	public void setBehindOffsetRes(int resId) {
		behindWidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(resId);
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		addView(menu, new FrameLayout.LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void toggle() {
		if (menu != null) {
			menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
