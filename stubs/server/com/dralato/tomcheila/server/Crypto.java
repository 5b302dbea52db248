// The server stand-in's side of the app's encryption: it decrypts what AESCrypt and RSAEncrypt
// encrypted, and keeps the RSA key pair whose public half it hands out as JsonPublicKey.
package com.dralato.tomcheila.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Crypto {

    private final KeyPair keyPair;

    Crypto() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as the app reads it: Base64 of the modulus and exponent bytes. */
    String jsonPublicKey() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        return "{\"Modulus\":\"" + base64(key.getModulus()) + "\",\"Exponent\":\"" + base64(key.getPublicExponent()) + "\"}";
    }

    private static String base64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A field the app encrypted with RSAEncrypt, or null when it can't be decrypted. */
    String rsaDecrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Text the app encrypted with AESCrypt under the given key, or null when it can't be decrypted. */
    static String aesDecrypt(String key, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"), new IvParameterSpec(new byte[16]));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
