/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as hex.
 */
package com.ralmemex.android.enc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits */
    public static String encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits, and masking undoes sign extension; for example byte
                // -91 (0xA5) gives 10 and 5, so "a5".
                sb.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
