/*
 * Hashes the UTF-8 bytes of a string with MD5 and formats the digest as 32 lowercase hex digits.
 */
package com.selrizo.hzo.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：签名串的MD5（32位小写十六进制）
 */
public class SignUtil {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative; BigInteger drops leading zero bytes, so
			// %032x pads the result back to 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
