/*
 * Stand-in for the Umeng analytics SDK, which can't be had here: it only writes each call to the
 * log and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	/**
	 * Context is not used here; only the event id is logged.
	 */
	public static void onEvent(Context context, String event) {
		Log.d("MobclickAgent", "onEvent " + event);
	}
}
