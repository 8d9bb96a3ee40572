/*
 * Reports the total size in bytes of the data partition, the system root partition and mounted
 * external storage using StatFs, logging block size, block count and available blocks along the
 * way. Each method returns total capacity, not free space.
 */
package com.dradator.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class JSystemStorageState {
	public static long getDataStorageSpace() {
		File path   = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Values are held as long so that the product stays exact for partitions over 2 GB. For
		// example, 4,096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes, logged as
		// 4,000,000 KB.
		long blockSize   = stat.getBlockSize();
		long blockCount  = stat.getBlockCount();
		// Available blocks are only logged; the return value does not use them.
		long availCount = stat.getAvailableBlocks();
		Log.d("FIL_MESSAGE", "Data Dir: block大小:"+ blockSize +", block数目:"+ blockCount +
				""+ blockSize * blockCount / 1024 + "");
		Log.d("FIL_MESSAGE", "可用的block数目：:"+ availCount +""+
				availCount * blockSize / 1024 + "");
		/* 返回内存总量 */
		return (blockSize * blockCount);
	}

	public static long getRootStorageSpace() {
		File path = Environment.getRootDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount  = stat.getBlockCount();
		long availCount = stat.getAvailableBlocks();

		Log.d("FIL_MESSAGE", "Root Dir: block大小:"+ blockSize +", block数目:"+ blockCount +
				""+blockSize * blockCount / 1024 + "");
		Log.d("FIL_MESSAGE", "可用的block数目：:"+ availCount +""+
				availCount * blockSize / 1024 + "");
		/* 返回内存总量 */
		return (blockSize * blockCount);
	}

	public static long getSDCardStorageSpace() {
		// Stays -1 when external storage is not mounted, so callers can tell that case apart from
		// a real size.
		long totalSize = -1;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize   = stat.getBlockSize();
			long blockCount  = stat.getBlockCount();
			long availCount = stat.getAvailableBlocks();

			Log.d("FIL_MESSAGE", "SDCard: block大小:"+ blockSize +", block数目:"+ blockCount +
				""+ blockSize * blockCount / 1024 + "");
			Log.d("FIL_MESSAGE", "可用的block数目：:"+ availCount +""+
				availCount * blockSize / 1024 + "");

			totalSize = blockSize * blockCount;
		}
		return totalSize;
	}
}
