/*
 * Stand-in for the YouMi offer wall, which can't be had here: the wall is a plain dialog that
 * says so. No offer can be completed in it, so it earns no points.
 */
package net.youmi.android.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class OffersManager {

	private final Context context;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall() {
		// A context that is not an Activity shows nothing, since the dialog needs an Activity
		// window.
		if (context instanceof Activity) {
			new AlertDialog.Builder(context)
				.setTitle("积分墙")
				.setMessage("积分墙替身：此处没有可完成的任务。")
				.setPositiveButton("关闭", null)
				.show();
		}
	}
}
