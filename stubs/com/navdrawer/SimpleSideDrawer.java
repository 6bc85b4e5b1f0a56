package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SimpleSideDrawer library: a right-hand panel over the activity's content,
 * inside its window, holding the given layout, shown and hidden by toggleRightDrawer().
 */
public class SimpleSideDrawer {
	private final Activity activity;
	private View panel;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public void setRightBehindContentView(int layout) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		panel = activity.getLayoutInflater().inflate(layout, content, false);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		panel.setVisibility(View.GONE);
		content.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void toggleRightDrawer() {
		panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
