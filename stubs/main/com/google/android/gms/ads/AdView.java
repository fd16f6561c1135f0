/*
 * Stand-in for the Google Mobile Ads banner view, which no registry here serves. The ad service is
 * not rebuilt: this view takes its place in the layouts, loads nothing and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the real banner.
	 */
	public void loadAd(AdRequest request) {
	}

	/** With no ad loaded, the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
