/*
 * EditText that can choose between two hint string resources by screen width; its onDraw only
 * delegates to the superclass.
 */
package com.dradator.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;

public class LineEditText extends EditText {

	public LineEditText(Context context) {
		super(context);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The context must be an Activity or the cast throws. Screens at least 320 pixels wide get
	 * wideHint and narrower ones get narrowHint, so a 240-pixel-wide display shows narrowHint.
	 */
	public void autoScalToScreen(Context context, int wideHint, int narrowHint) {
		Activity act = (Activity)context;
		DisplayMetrics dm=new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrWidth = dm.widthPixels;
		if(scrWidth >= 320) {
			this.setHint(wideHint);
		} else {
			this.setHint(narrowHint);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
