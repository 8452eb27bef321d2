/*
 * Checks that EncryptUntils.encode3DesBase64 produces Base64 text that a standard
 * DESede/ECB/PKCS5Padding cipher, keyed with the caller's key, decrypts back to the original UTF-8
 * JSON.
 */
package com.drametro.itravel.utils;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EncryptUntilsTest {

    @Test
    public void encryptsWith3DesAndTheCallersKey() throws Exception {
        String json = "{\"beanName\":\"APPTravelServiceImpl\",\"data\":[\"用户\"]}";
        // The JSON holds Chinese text, so the round trip also checks that multi-byte UTF-8
        // survives.
        String encrypted = EncryptUntils.encode3DesBase64(json.getBytes("UTF-8"), "DES_KEY_PLACEHOLDER");

        // DESede with the key's bytes padded with zeros to 24 bytes
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("DES_KEY_PLACEHOLDER".getBytes("UTF-8"), 24), "DESede"));
        // NO_WRAP decoding expects one unbroken Base64 line. The decrypted text must equal the
        // input exactly.
        assertEquals(json, new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8"));
    }
}
