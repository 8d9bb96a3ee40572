/*
 * Static file helpers: a buffered byte copy, a recursive copy that mirrors a directory tree by
 * calling that copy for each file, and a recursive delete.
 */
package com.dradator.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class JFileUtils {
	public static void copy(String fromFile, String toFile) throws IOException {
		// Opening the output truncates any existing destination file; both streams are closed when
		// the block exits, even on error.
		try (DataInputStream in  = new DataInputStream(new BufferedInputStream(new FileInputStream(fromFile)));
		     DataOutputStream o  = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(toFile)))) {
			byte[] data         = new byte[1024 * 10];
			int readSize;
			// read returns -1 at end of stream, which ends the loop; a 25,000-byte file is written
			// as chunks of 10,240, 10,240 and 4,520 bytes.
			while ((readSize = in.read(data)) > 0) {
				o.write(data, 0, readSize);
			}
		}
	}
	public static void copyFiles(String srcPath, String destPath) throws IOException {
		File srcFile = new File(srcPath);
		if(srcFile.isDirectory()) {
			File destFile = new File(destPath);
			if(destFile.exists() == false) {
				// mkdir creates one level only, so the parent of destPath must already exist.
				destFile.mkdir();
			}
			for(File file : srcFile.listFiles()) {
				copyFiles(file.toString(), destPath + "/" + file.getName());
			}
		} else {
			copy(srcPath, destPath);
		}
	}
	public static void deleteFile(String path) {
		File f = new File(path);
		if(f.isDirectory()) {
			for(File file : f.listFiles()) {
				deleteFile(file.toString());
				file.delete();
			}
		} else {
			f.delete();
		}
		f.delete();
	}
}
