package com.ralmemex.android.enc;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncRSA {

    /**
     * RSA without padding ("RSA/ECB/NoPadding"), so one password always gives one text.
     *
     * @param pubKey Base64 X.509 public key
     * @return Base64 cipher text
     */
    public static String EncPass(String pwd, String pubKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Coder.decode(pubKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Coder.encode(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)));
    }
}
