/*
 * Null-tolerant text checks and an MD5 hex digest of a string's UTF-8 bytes.
 */
package com.evvenix.support.component.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers: emptiness and MD5.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null. */
    public static String getMD5Str(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" and 10 as "0a";
                // 16 digest bytes give 32 digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
