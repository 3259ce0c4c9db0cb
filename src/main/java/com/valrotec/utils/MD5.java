/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or null after printing the
 * stack trace when hashing or encoding fails.
 */
package com.valrotec.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String getMD5(String text) throws NoSuchAlgorithmException {
		byte[] digest = null;
		String result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}

		StringBuilder sb = new StringBuilder(digest.length * 2);

		for (byte b : digest) {
			// Bytes below 16 get a leading zero so every byte yields two hex characters, e.g. 0x0A
			// becomes "0a" and the result is 32 characters.
			if ((b & 0xFF) < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b & 0xFF));
		}
		result = sb.toString();

		return result;
	}
}
