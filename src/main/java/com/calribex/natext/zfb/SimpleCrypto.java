/*
 * Decrypts bytes with a fixed 24-byte DESede key in ECB mode with PKCS5 padding, and returns the
 * raw plaintext bytes for the caller to decode.
 */
package com.calribex.natext.zfb;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）解密：读取旧版本保存的密码。
 */
public class SimpleCrypto {

	/** 24 字节密钥（本工程的占位密钥；用别的密钥加密的数据会解密失败并抛出异常） */
	private static final byte[] KEY = "xmwsdk.local.3des.key.24".getBytes(StandardCharsets.US_ASCII);

	/**
	 * @param data 密文
	 * @return 明文字节
	 */
	public static byte[] ees3DecodeECB(byte[] data) throws GeneralSecurityException {
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// doFinal throws a GeneralSecurityException subtype when the input length is not a
		// multiple of 8 or the padding does not check out.
		return cipher.doFinal(data);
	}
}
