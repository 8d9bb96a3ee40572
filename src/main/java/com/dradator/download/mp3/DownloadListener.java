/*
 * Callbacks fired for each task url when its download starts, progresses, completes or fails.
 */
package com.dradator.download.mp3;

public interface DownloadListener {
	
	public void onDownloadStarted(String url, int fileSize);
	public void onDownloadSize(String url, int size, int fileSize);
	public void onDownloadComplete(String url);
	public void onDownloadFalied(String url);
	
}
