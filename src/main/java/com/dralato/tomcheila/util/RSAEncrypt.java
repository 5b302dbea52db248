package com.dralato.tomcheila.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts single fields with the server's RSA public key, which login and sign-up store as
 * JsonPublicKey: a JSON object whose "Modulus" and "Exponent" are the key's big-endian bytes in
 * Base64. Each field is encrypted with PKCS#1 v1.5 padding and given as Base64 text.
 */
public class RSAEncrypt {

    private final String jsonPublicKey;

    public RSAEncrypt(Context context) {
        jsonPublicKey = new PreferenceUtil(context).getRsaPublicKey();
    }

    /**
     * The encrypted text, or null when there is no usable key.
     */
    public String getEncryptedString(String text) {
        try {
            JSONObject json = new JSONObject(jsonPublicKey);
            BigInteger modulus = new BigInteger(1, Base64.decode(json.getString("Modulus"), Base64.DEFAULT));
            BigInteger exponent = new BigInteger(1, Base64.decode(json.getString("Exponent"), Base64.DEFAULT));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
