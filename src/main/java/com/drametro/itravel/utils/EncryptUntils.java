/*
 * Encrypts bytes with Triple DES under a key derived from a string. It returns the ciphertext as
 * one-line Base64, or null if any step throws.
 */
package com.drametro.itravel.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUntils {

    /**
     * 3DES(DESede/ECB/PKCS5Padding) 加密后 Base64；密钥取 key 的 UTF-8 字节，不足 24 字节补 0
     */
    public static String encode3DesBase64(byte[] data, String key) {
        try {
            // copyOf pads a short key with zero bytes and cuts a longer one at 24 bytes. Keys that
            // differ only after byte 24 therefore encrypt identically.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("3DES加密失败" + e.toString());
            return null;
        }
    }
}
