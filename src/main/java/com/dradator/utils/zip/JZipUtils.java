/*
 * Extracts a zip archive to a folder on disk. Entries are walked in archive order, folder entries
 * are created as they are met, and each file is copied through one shared 10 KB buffer. The
 * ZipFile is closed in finally even when an entry fails.
 */
package com.dradator.utils.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class JZipUtils {
	/**
	 * Unpacks every entry of zipFile under folderPath, making the folders the entries name.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[10240];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// A file entry can come before its folder entry, so the parent folders are made
				// for each file.
				target.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zf.close();
		}
	}
}
