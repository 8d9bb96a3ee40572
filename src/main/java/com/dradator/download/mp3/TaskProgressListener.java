/*
 * Relays FileDownloader events for one task to the manager. Progress goes to the listener and the
 * log. Success removes the task from the queue, bumps the daily count when limitConfigure is set,
 * then notifies the listener.
 */
package com.dradator.download.mp3;

import android.util.Log;

import com.dradator.download.utils.DownloadProgressListener;

class TaskProgressListener implements DownloadProgressListener {
	final DownloadWorker worker;
	final JDownloadTask task;
	final int fileSize;

	TaskProgressListener(DownloadWorker worker, JDownloadTask task, int fileSize) {
		this.worker = worker;
		this.task = task;
		this.fileSize = fileSize;
	}

	public void onDownloadSize(int size) {
		// Read once, so a listener cleared meanwhile on another thread is not called.
		DownloadListener listener = worker.manager.downloadListener;
		if (listener != null) {
			listener.onDownloadSize(this.task.url, size, this.fileSize);
		}
		// Example: fileSize 2000, size 500 gives 500 * 100 / 2000 = 25%.
		Log.i("FIL_MESSAGE", (size * 100L / this.fileSize) + "% size = " + this.fileSize + " download = " + size);
	}

	public void onDownloadSuccess(int size) {
		// 下载成功，将状态修改下载完成
		worker.manager.finishTask(this.task.url);
        // With no limitConfigure set, no daily count is kept.
        if (worker.manager.limitConfigure != null) {
        	worker.manager.limitConfigure.completeDownload();
        }
        // 下载成功回调
        DownloadListener listener = worker.manager.downloadListener;
        if (listener != null) {
            listener.onDownloadComplete(this.task.url);
        }
	}
}
