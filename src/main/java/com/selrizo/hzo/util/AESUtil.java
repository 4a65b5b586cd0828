/*
 * Encrypts a string to Base64 text, and back, with AES in ECB mode and PKCS5 padding. The key's
 * UTF-8 bytes are the AES key, so the key must encode to 16, 24 or 32 bytes or cipher init fails.
 */
package com.selrizo.hzo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding），密文为Base64文本
 */
public class AESUtil {

	public static String encrypt(String text, String key) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a bad key length, bad padding or bad Base64 input, comes out as
			// an unchecked IllegalStateException wrapping the cause.
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
