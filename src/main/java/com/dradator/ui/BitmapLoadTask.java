package com.dradator.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class BitmapLoadTask implements Runnable {
	final JImageView view;
	String url;
	String fileName;
	final int load;

	public BitmapLoadTask(JImageView view, String url, String fileName) {
	  this.view = view;
	  this.url = url;
	  this.fileName = fileName;
	  this.load = view.loadCount;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = view.loadIconBitmap(url, fileName);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bitmap;
			msg.arg1 = load;
			view.sendToMainHandler(msg);
		} catch (IOException e) {
			Log.e("FIL_MESSAGE", e.toString());
			Message errMsg = new Message();
			errMsg.what = 2;
			view.sendToMainHandler(errMsg);
		}
	}
}
