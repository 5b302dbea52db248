package com.dralato.tomcheila.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS#5 padding and a zero IV. The key is the SHA-256 digest of the
 * password's UTF-8 bytes, and the result is Base64 text, which may end in a line break.
 */
public class AESCrypt {

    private final SecretKeySpec key;

    public AESCrypt(String password) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    public String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
