/*
 * Base64-encodes text from a fixed UTF-8 charset, so the output does not depend on the device's
 * default encoding.
 */
package com.drametro.itravel.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

    /**
     * UTF-8 字节的 Base64，不换行
     */
    public static String getBase64(String s) {
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
