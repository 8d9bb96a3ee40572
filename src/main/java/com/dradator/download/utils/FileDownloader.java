/*
 * The constructor sends a HEAD request and keeps the reported length, refusing a non-200 answer or
 * a missing size. download presizes the target file, splits the byte range into threadNum blocks
 * and starts one PartTask thread per block. Each part writes at its own offset through its own
 * RandomAccessFile. Parts add to the shared counter through synchronized append and record the
 * first error through fail. They also watch the volatile stopped flag, which both stopDownloadTask
 * and fail set.
 */
package com.dradator.download.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file into dir/fileName in several parts at once, each part by an HTTP Range
 * request. The size is asked for when the downloader is made.
 */
public class FileDownloader {
	private final String url;
	private final File saveFile;
	private final int threadNum;
	private final int fileSize;
	private int downloadSize = 0;
	private volatile boolean stopped = false;
	private IOException failure = null;

	public FileDownloader(Context context, String url, File dir, String fileName, int threads) throws IOException {
		this.url = url;
		// A thread count of zero or less falls back to a single part.
		this.threadNum = threads > 0 ? threads : 1;
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		this.saveFile = new File(dir, fileName);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("HEAD");
		int code = conn.getResponseCode();
		int length = conn.getContentLength();
		conn.disconnect();
		// The status is checked after disconnect, so the connection is released even when the
		// answer is refused.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("server answered " + code + " for " + url);
		}
		if (length <= 0) {
			throw new IOException("no file size for " + url);
		}
		this.fileSize = length;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Blocks until every part has ended, reporting the running total about twice a second.
	 * Throws when a part fails or the task is stopped; onDownloadSuccess follows only a whole file.
	 */
	public int download(DownloadProgressListener listener) throws IOException, InterruptedException {
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// Presizing lets the parts write at any offset, in any order.
		raf.setLength(fileSize);
		raf.close();

		// Ceiling division, so the blocks cover every byte: 10 bytes in 3 parts gives block 4 and
		// ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] parts = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			int start = i * block;
			// The last block is cut at fileSize. With 5 bytes in 4 parts, block is 2 and the
			// fourth start is 6, so end is 4: an empty range that PartTask skips.
			int end = Math.min(fileSize, start + block) - 1;
			parts[i] = new Thread(new PartTask(start, end));
			parts[i].start();
		}
		for (Thread part : parts) {
			while (part.isAlive()) {
				// Joins in half-second slices so progress is reported while waiting. Parts are
				// awaited in order, so a later part that ends first is only noticed when its turn
				// comes.
				part.join(500);
				if (listener != null) {
					listener.onDownloadSize(getDownloadSize());
				}
			}
		}
		// A stored error takes precedence over the plain stop message, because fail also sets
		// stopped.
		if (failure != null) {
			throw failure;
		}
		if (stopped) {
			throw new IOException("download stopped: " + url);
		}
		if (listener != null) {
			// Sends a final report of the full size, so the last progress value always equals
			// fileSize.
			listener.onDownloadSize(fileSize);
			listener.onDownloadSuccess(fileSize);
		}
		return fileSize;
	}

	public void stopDownloadTask() {
		stopped = true;
	}

	/**
	 * Every counter access goes through this object's lock, because several part threads add to it
	 * at once.
	 */
	private synchronized int getDownloadSize() {
		return downloadSize;
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	/**
	 * Keeps only the first error, and setting stopped ends every other part's read loop.
	 */
	private synchronized void fail(IOException e) {
		if (failure == null) {
			failure = e;
		}
		stopped = true;
	}

	/**
	 * Fetches the bytes from start to end, both included, into their place in the file.
	 */
	private class PartTask implements Runnable {
		final int start;
		final int end;

		PartTask(int start, int end) {
			this.start = start;
			this.end = end;
		}

		public void run() {
			// This empty range comes from the last-block rounding; there is nothing to fetch.
			if (start > end) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				// Only 206 is accepted. A 200 answer carrying the whole body would otherwise be
				// written at this part's offset.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("server ignored the range of " + url);
				}
				InputStream is = conn.getInputStream();
				RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
				raf.seek(start);
				byte[] buffer = new byte[10240];
				int left = end - start + 1;
				int len;
				// Never reads more than the bytes left, so a server sending past end cannot
				// overwrite the next part. The loop also ends early once stopped is set.
				while (left > 0 && !stopped && (len = is.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
					raf.write(buffer, 0, len);
					left -= len;
					append(len);
				}
				raf.close();
				is.close();
				// A stream that ends short is an error. A stop is not reported here; download
				// reports it instead.
				if (left > 0 && !stopped) {
					throw new IOException("part " + start + "-" + end + " ended early");
				}
			} catch (IOException e) {
				Log.e("FIL_MESSAGE", "download part failed: " + e.toString());
				fail(e);
			}
		}
	}
}
