/*
 * Encrypts a string in one static call, and any crypto or encoding error is thrown to the caller.
 */
package com.alrinor.library.net;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding加密，密钥为key的UTF-8字节的MD5，结果Base64不换行
 */
public class CryptoUtil {

	public static String encrypt(String data, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
		// Padding rounds the input up to the next 16-byte block, so 5 bytes encrypt to 16 bytes
		// and then to 24 Base64 characters.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
