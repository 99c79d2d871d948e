package com.evdevan.xunsmart.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.codec2.Base642;

public abstract class RsaUtil {
    /**
     * pubKeyString is a Base64 X.509 public key. With PKCS#1 padding, data
     * may be at most key size minus 11 bytes, e.g. 245 for 2048-bit.
     */
    public static byte[] encryptWithPublicKey(byte[] data, String pubKeyString) throws Exception {
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(Base642.decode(pubKeyString.getBytes()));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(bobPubKeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
