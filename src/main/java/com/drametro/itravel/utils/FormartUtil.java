/*
 * Parses numeric strings leniently, returning the caller's default instead of throwing.
 */
package com.drametro.itravel.utils;

public class FormartUtil {

    public static int StringToInt(String s, int def) {
        try {
            // trim allows surrounding spaces, so " 12 " gives 12. A null string fails at trim and,
            // like unparsable text, yields def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double StringToDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float StringToFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
