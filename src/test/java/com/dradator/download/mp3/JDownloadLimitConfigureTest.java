/*
 * Checks that JDownloadLimitConfigure keeps a daily download count in a file under external
 * storage. Each completeDownload adds one, a new instance carries on from the file, and a file
 * dated a day back restarts the count.
 */
package com.dradator.download.mp3;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class JDownloadLimitConfigureTest {

	/**
	 * Reads the file back as one serialized JDownloadLimitStatus and returns its nLimist count.
	 */
	private static int storedCount(File f) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return ((JDownloadLimitStatus) in.readObject()).nLimist;
		}
	}

	@Test
	public void countIsKeptForTheDayAndRestartsOnANewDay() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "sample_vendor/webtingshu/conf/download_limit_conf");
		JDownloadLimitConfigure today = new JDownloadLimitConfigure(null);
		today.completeDownload();
		today.completeDownload();
		assertEquals(2, storedCount(f));
		new JDownloadLimitConfigure(null).completeDownload();
		assertEquals(3, storedCount(f));

		// Backdating the file by 24 hours makes it look written yesterday, so the next completion
		// is expected to store 1.
		f.setLastModified(System.currentTimeMillis() - 24L * 3600 * 1000);
		new JDownloadLimitConfigure(null).completeDownload();
		assertEquals(1, storedCount(f));
	}
}
