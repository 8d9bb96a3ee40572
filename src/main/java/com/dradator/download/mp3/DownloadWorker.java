/*
 * Background loop that runs while the manager's threadRunning flag stays true. Each pass claims
 * the next waiting task, downloads it with FileDownloader into download_path and reports start,
 * progress, completion or failure to the manager's listener. It then sleeps one second before
 * polling again.
 */
package com.dradator.download.mp3;

import android.util.Log;

import com.dradator.download.utils.FileDownloader;

import java.io.File;

class DownloadWorker implements Runnable {
	final JDownloadManager manager;

	DownloadWorker(JDownloadManager manager) {
		this.manager = manager;
	}

	public void run() {
		while (manager.threadRunning) {
			// takeNextTask already marks the claimed task downloading, so a later poll skips it;
			// null means no task is waiting.
			JDownloadTask task = manager.takeNextTask();
			if (task != null) {
				try {
					// 下载开始
					FileDownloader loader = new FileDownloader(this.manager.context, task.url, new File(JDownloadManager.download_path), task.title, 2);
					int fileSize = loader.getFileSize();
					// 开始下载回调
					DownloadListener listener = manager.downloadListener;
					if (listener != null) {
						listener.onDownloadStarted(task.url, fileSize);
					}
					loader.download(new TaskProgressListener(this, task, fileSize));
				} catch (Exception e) {

					// Any exception, including one from getFileSize, leaves the task in the queue
					// with status error.
					manager.failTask(task.url);
					// 下载失败回调
					DownloadListener listener = manager.downloadListener;
					if (listener != null) {
						listener.onDownloadFalied(task.url);
					}
					Log.e("FIL_MESSAGE", e.toString());
				}
			}

			try {
				// The sleep follows every pass, empty or not, so at most one task is claimed per
				// second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("FIL_MESSAGE", e.toString());
			}
		}
	}
}
