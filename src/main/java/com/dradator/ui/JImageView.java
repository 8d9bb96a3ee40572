/*
 * Shows a placeholder and then a remote icon that is cached on disk under the app's files
 * directory. setImageSource increments loadCount and starts a BitmapLoadTask thread.
 * loadIconBitmap refreshes the cached file over HTTP and decodes it. handleMessage applies a
 * MSG_SET_BITMAP bitmap only when its arg1 equals loadCount, so an image from an earlier
 * setImageSource call is dropped.
 */
package com.dradator.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JImageView extends ImageView implements Handler.Callback{
	static final int MSG_SET_BITMAP = 1;
	static final int MSG_SKIP = 2;
	
	private Drawable placeholder;
	// Counts setImageSource calls; each load carries the count it was started under.
	int loadCount;
	private String cacheDir;
	public Handler mainHandler;
	
	public JImageView(Context context) {
		super(context);
		// Handler(this) binds to the constructing thread's Looper, so messages sent through
		// sendToMainHandler are handled on that thread.
		mainHandler = new Handler(this);
		initResources(context);
	}

	public JImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainHandler = new Handler(this);
		initResources(context);
	}

	public JImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mainHandler = new Handler(this);
		initResources(context);
	}

	private void initResources(Context ctx){
		placeholder = ctx.getResources().getDrawable(R.drawable.ic_icon_loading);
		cacheDir = ctx.getFilesDir().getAbsolutePath();
	}
	
	void sendToMainHandler(Message msg) {
		mainHandler.sendMessage(msg);
	}
	
	private void downloadIcon(String iconName, String image_url) throws IOException{
		URL url = new URL(image_url);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();		
		conn.setRequestMethod("GET"); 
		conn.setConnectTimeout(5000); 
		int code = conn.getResponseCode();
		// Any other status writes nothing and leaves an existing cached file in place.
		if(code == 200) { 
			// Content-Length is -1 when the server sends none, and no file length equals that, so
			// the cached icon is then deleted and fetched again.
			int total = conn.getContentLength();
			
			File cacheApps = new File(cacheDir + "/author_apps");
			if (!cacheApps.isDirectory()) {
				cacheApps.mkdir();
			}
			
			// A cached icon whose size differs from the server's is stale
			File iFile = new File(cacheDir + "/author_apps/icon_" + iconName);
			if (iFile.isFile() && iFile.length() != total) {
				Log.i("FIL_MESSAGE", "delete icon file - " + iconName);
				iFile.delete();
			}
			
			// Downloads only when no cached copy is left after the size check.
			if (!iFile.isFile()) {
				try (InputStream is = conn.getInputStream();
				     FileOutputStream fos = new FileOutputStream(iFile)) {
					int readn;
					byte buffer[] = new byte[10240];
					
					while ((readn=is.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, readn);
					}
					fos.flush();
				}
			}
		}
		conn.disconnect();
	}
	
	final Bitmap loadIconBitmap(String iconName, String image_url) throws IOException{
		// This file is decoded whether or not the download succeeded, so an earlier copy is still
		// shown when the download fails.
		File iFile = new File(cacheDir + "/author_apps/icon_" + iconName);
		
		try{
			downloadIcon(iconName, image_url);
		} catch(IOException e) {
			Log.e("FIL_MESSAGE", "download bitmap failed." + e.toString());
		}
		
		// With no cached file at all, FileInputStream throws FileNotFoundException to the caller.
		try (FileInputStream in = new FileInputStream(iFile)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean				r = true;
		
		switch(msg.what) {
		case MSG_SET_BITMAP:
			// A load started before the latest setImageSource call is not shown.
			if (msg.arg1 == loadCount) {
				setImageBitmap((Bitmap) msg.obj);
			}
			break;
		// Consumed with no action.
		case MSG_SKIP:
			
			break;
		default:
			r = false;
		}
		
		return r;
	}
	
	public void setImageSource(String iconName, String image_url){
		// The placeholder replaces any previous icon until the new load arrives.
		setImageDrawable(placeholder);
		++loadCount;
		new Thread(new BitmapLoadTask(this, iconName, image_url)).start();
	}
}
