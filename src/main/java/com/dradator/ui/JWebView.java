/*
 * WebView whose every constructor enables JavaScript and light-touch input, so instances built in
 * code or inflated from layout XML behave the same.
 */
package com.dradator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class JWebView extends WebView {

	public JWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.configureSettings(context);
	}

	public JWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.configureSettings(context);
	}

	public JWebView(Context context) {
		super(context);
		this.configureSettings(context);
	}

	/**
	 * Runs after the superclass constructor, once getSettings is available.
	 */
	private void configureSettings(Context context) {
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);
	}
}
