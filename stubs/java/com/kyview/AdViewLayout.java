/*
 * Stand-in for the AdView banner SDK, which can't be had here: a plain banner that shows the
 * word "广告" where the real SDK would show an ad. It fetches nothing.
 */
package com.kyview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdViewLayout extends TextView {

	/**
	 * Ignores sdkKey; the real SDK requests ads with it.
	 */
	public AdViewLayout(Activity activity, String sdkKey) {
		super(activity);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
	}
}
