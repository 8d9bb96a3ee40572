/*
 * Computes the MD5 digest of a file's bytes and returns it as lowercase hex, two characters per
 * byte, 32 in all.
 */
package com.dradator.common.engine;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String md5sum(String filename) {
		byte[] buffer = new byte[1024];
		int numRead = 0;
		MessageDigest md5 ;
		String result = null ;
		try (InputStream fis = new FileInputStream(filename)) {
			md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			result =  toHexString(md5.digest());
		} catch (Exception e) {
			result = null ;
		}
		return result ;
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking before the unsigned shift avoids sign extension, so byte -1 (0xff) gives ff.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);	
		}
		return sb.toString();
	}

}
