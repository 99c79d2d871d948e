/*
 * Wraps the javax.crypto AES cipher in two styles. encrypt and decrypt, and their byte versions,
 * use one key shared through a static field set by setKey. deriveKey turns that key into AES key
 * bytes, and the text methods exchange Base64 with NO_WRAP. encryptAes and decryptAes instead take
 * the key and IV as strings on each call and use CBC with PKCS5 padding.
 */
package com.evdevan.xunsmart.utils;

import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
    private static String algorithm = "AES";
    /**
     * Lazily created singleton whose only use is reaching setKey, since every other member is
     * static.
     */
    public static AesCrypto instance = null;
    /**
     * Shared by all callers: setKey on any instance changes the key for every later call to
     * encrypt, decrypt, encryptBytes and decryptBytes.
     */
    private static String key = "";

    public static AesCrypto getInstance() {
        if (instance == null) {
            instance = new AesCrypto();
        }
        return instance;
    }

    public static String encrypt(String str)
    {
        // Null and empty input come back unchanged, while a failure returns null, so a null result
        // alone does not say which happened.
        if (str == null || str.length() <= 0) {
            return str;
        }
        try {
            return Base64.encodeToString(encryptBytes(str.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setKey(String str)
    {
        key = str;
    }

    private static byte[] deriveKey(byte[] bArr) throws Exception
    {
        byte[] bArr2;
        KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
        SecureRandom secureRandom;
        // From API 24 the key bytes are used as given, so their length must be a valid AES size
        // (16, 24 or 32 bytes). Below that they seed SHA1PRNG, which generates a 256-bit key. The
        // two paths give different keys for the same input, so data decrypts only on a device
        // taking the same path.
        if (Build.VERSION.SDK_INT >= 24) {
            bArr2 = bArr;
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            secureRandom.setSeed(bArr);
            keyGenerator.init(256, secureRandom);
            bArr2 = keyGenerator.generateKey().getEncoded();
        }
        return bArr2;
    }

    public static String decrypt(String str)
    {
        if (str == null || str.length() <= 0) {
            return str;
        }
        try {
            return new String(decryptBytes(Base64.decode(str, Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] bArr) throws Exception
    {
        try {
            byte[] derivedKey = deriveKey(key.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(derivedKey, algorithm);
            // The bare algorithm name leaves mode and padding to the provider default, so
            // decryptBytes must use the same name to match.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so that encrypt and decrypt can turn the failure into null.
            throw e;
        }
    }

    public static byte[] decryptBytes(byte[] bArr) throws Exception
    {
        try {
            byte[] derivedKey = deriveKey(key.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(derivedKey, algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static byte[] encryptAes(String str, String str2, String str3)
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the strings' default-charset bytes. The IV must be 16 bytes and the
            // key 16, 24 or 32, e.g. a 16-character ASCII key gives AES-128. Any failure returns
            // null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str2.getBytes(), "AES"), new IvParameterSpec(str3.getBytes()));
            return cipher.doFinal(str.getBytes());
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptAes(byte[] bArr, String str, String str2)
    {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(str.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(str2.getBytes()));
            return cipher.doFinal(bArr);
        } catch (Exception e) {
            return null;
        }
    }
}
