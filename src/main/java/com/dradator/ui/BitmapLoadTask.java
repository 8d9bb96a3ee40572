/*
 * Loads an icon bitmap off the main thread and reports the outcome to its JImageView through the
 * view's main-thread handler: a bitmap message tagged with the load count, or a skip message on
 * I/O failure.
 */
package com.dradator.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class BitmapLoadTask implements Runnable {
	final JImageView view;
	String iconName;
	String imageUrl;
	/**
	 * Snapshot of view.loadCount taken at construction and sent as arg1 of the bitmap message; the
	 * skip message carries no count.
	 */
	final int load;

	public BitmapLoadTask(JImageView view, String iconName, String imageUrl) {
	  this.view = view;
	  this.iconName = iconName;
	  this.imageUrl = imageUrl;
	  this.load = view.loadCount;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = view.loadIconBitmap(iconName, imageUrl);
			Message msg = new Message();
			msg.what = JImageView.MSG_SET_BITMAP;
			msg.obj = bitmap;
			msg.arg1 = load;
			view.sendToMainHandler(msg);
		} catch (IOException e) {
			Log.e("FIL_MESSAGE", e.toString());
			Message errMsg = new Message();
			errMsg.what = JImageView.MSG_SKIP;
			view.sendToMainHandler(errMsg);
		}
	}
}
