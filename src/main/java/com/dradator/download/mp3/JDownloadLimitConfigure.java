/*
 * Keeps a count of completed downloads for the current day in a serialized JDownloadLimitStatus
 * file under external storage. The constructor loads that count. It falls back to zero when the
 * file is missing or unreadable, and readStatus also resets it when the file was last written on
 * another day. completeDownload increments the count in memory and rewrites the whole file.
 */
package com.dradator.download.mp3;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.sql.Date;

public class JDownloadLimitConfigure {
	
	/**
	 * Resolved once when the class loads, so the conf paths below stay fixed for the process.
	 */
	private static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private final String confDir = externalDir + "/sample_vendor/webtingshu/conf";			

	private final String limitFile = confDir + "/download_limit_conf";
	
	private JDownloadLimitStatus status;

	public JDownloadLimitConfigure(Context context) {
		JDownloadLimitStatus s = readStatus(new File(limitFile));
		if (s == null) {
			status = new JDownloadLimitStatus();
		} else {
			status = s;
		}
	}
	
	/**
	 * Returns null when the file is missing or fails to deserialize, and deletes the file in the
	 * failure case. A stale day returns a fresh zero status instead.
	 */
	private JDownloadLimitStatus readStatus(File f) {
		if (f == null || !f.isFile()) {
			return null;			
		}
		
		JDownloadLimitStatus s = null;
		// The date of the last write (year, month and day) is compared with today's, so a mismatch
		// means a new day and the count restarts at zero.
		Date lastDate = new Date(f.lastModified());
		Date now = new Date(System.currentTimeMillis());
		// java.sql.Date prints only year-month-day, so a file written at 23:59 and read at 00:01
		// the next day compares unequal and is discarded.
		if (!lastDate.toString().equals(now.toString())) {
			f.delete();
			s = new JDownloadLimitStatus();
		} else {
			try (FileInputStream in = new FileInputStream(f)) {
				// resolveClass accepts only JDownloadLimitStatus, so a stream naming any other
				// class fails with InvalidClassException, which is caught below as an IOException
				// and deletes the file.
				ObjectInputStream ois = new ObjectInputStream(in) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!JDownloadLimitStatus.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "unexpected class in download limit status");
						}
						return super.resolveClass(desc);
					}
				};
				s = (JDownloadLimitStatus)ois.readObject();
				ois.close();
			} catch (IOException e) {
				f.delete();
				Log.e("FIL_MESSAGE", "read download limit status error:" + e.toString());
			} catch (ClassNotFoundException e) {
				f.delete();
				Log.e("FIL_MESSAGE", "read download limit status error:" + e.toString());
			}
		}
		return s;
	}
	
	private void createDirectory(String path) {
		File f = new File(path);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
	
	private void writeStatus(File f) {
		// The parent directory may not exist on first use, so it is created before every write.
		createDirectory(confDir);
		try (FileOutputStream out = new FileOutputStream(f)) {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(status);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			Log.e("FIL_MESSAGE", "write download limit status error:" + e.toString());
		}
	}

	/**
	 * Synchronized so concurrent completions increment and write the file one at a time.
	 */
	public synchronized void completeDownload() {
		status.nLimist++;
		writeStatus(new File(limitFile));
	}
}
