/*
 * Computes MD5 digests of a file, a string or a byte array, each rendered by toHex as 32 uppercase
 * hex characters.
 */
package com.evdevan.xunsmart.utils;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils{
    public static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * Throws if the file cannot be opened or read; the finally block closes the stream on every
	 * path once it is open.
	 */
	public static String md5File(String filestr) throws Exception {
		FileInputStream fis = new FileInputStream(filestr);
		try {
		byte[] buffer = new byte[1024];
		int numRead = 0;
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		while ((numRead = fis.read(buffer)) > 0) {
			md5.update(buffer, 0, numRead);
		}
		return toHex(md5.digest());
		} finally {
			fis.close();
		}
	}

	public static String md5String(String s) {
		MessageDigest digest;
		try {
			byte[] data = s.getBytes("UTF-8");
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(data);
		} catch (Exception e) {
			// On any exception the input string is returned unchanged, so the result is not always
			// a hash.
			return s;
		}
		return toHex(digest.digest());
	}

    /**
     * Each byte becomes two digits, high nibble first. The masks stop sign extension: byte -1
     * gives (0xF0 >>> 4) = 15 and 0xF = 15, so "FF".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
                ret.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
                ret.append(hexDigits[bytes[i] & 0xf]);
        }
        return ret.toString();
    }
    
    public static String md5Bytes(byte data[]) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(data);
        return toHex(md5.digest());
    
    }
}
