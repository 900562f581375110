package com.quasalin.app.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key, for values sent encrypted (the phone number in the "sign"
 * param of SMS-code requests).
 */
public class RSAUtil {

	/** A base64 X.509 (SubjectPublicKeyInfo) RSA public key; null if it cannot be read. */
	public static PublicKey keyStrToPublicKey(String key) {
		try {
			byte[] der = Base64.decode(key, Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The data encrypted with RSA/ECB/PKCS1Padding, as base64 text on one line; null on failure. */
	public static String encryptDataByPublicKey(byte[] data, PublicKey key) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
