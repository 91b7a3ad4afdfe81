/*
 * Encrypts strings with DES in ECB mode with PKCS5 padding. The key is the UTF-8 bytes of KEY made
 * exactly 8 bytes long, the output goes through Base64Coder, and one shared instance is created on
 * first use.
 */
package com.ralmemex.android.enc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding with the first 8 bytes of the key; Base64 output.
 */
public class DESPlus {
    private static final String KEY = "PWD_ENC_KEY_PLACEHOLDER";
    private static DESPlus instance;
    private final SecretKeySpec key;

    private DESPlus() {
        key = new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 8), "DES");
    }

    public static synchronized DESPlus getInstance() {
        if (instance == null) {
            instance = new DESPlus();
        }
        return instance;
    }

    public String encrypt(String s) throws Exception {
        // A new Cipher on each call, because Cipher objects keep state and the single instance may
        // be used from several threads.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Coder.encode(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }
}
