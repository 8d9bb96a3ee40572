/*
 * Computes MD5 digests of strings or files and formats them as lowercase hexadecimal, returning
 * null when hashing fails.
 */
package com.dradator.utils;

import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class JMd5 {

	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String codeString(String source) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			//使用指定的字节数组更新摘要
			md.update(source.getBytes(), 0, source.getBytes().length);
		} catch(Exception e) {
			System.out.println("error");
			return null;
		}
		return toHexString(md.digest());
	}

	/**
	 * Reads the file in 1,024-byte chunks so the whole file is never held in memory; any failure,
	 * including a missing file, is logged and yields null.
	 */
	public static String md5sum(String fileName) {
		byte buffer[] = new byte[1024];
		try (InputStream is = new FileInputStream(fileName)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int len = 0;
			while((len = is.read(buffer)) > 0) {
			   md5.update(buffer, 0, len);
			}
			return toHexString(md5.digest());
		} catch (Exception e) {
			Log.e("FIL_MESSAGE", "md5 error: " + e.toString());
		}
		return null;
	}

	/**
	 * Each byte becomes two characters, so a 16-byte MD5 digest gives 32. Masking before the shift
	 * keeps negative bytes in range: byte 0xA5 (-91) gives (0xA5 & 0xf0) >>> 4 = 10, which is 'a',
	 * and 0xA5 & 0xf = 5, which is '5'.
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for(int i = 0; i < bytes.length; i++) {
			//>>>后系统会根据操作符左边的运算对象的类开补0
			ret.append(JMd5.HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			//追加低4位对应的16进制字符
			ret.append(JMd5.HEX_DIGITS[bytes[i] & 0xf]);
		}
		return ret.toString();
	}
}
