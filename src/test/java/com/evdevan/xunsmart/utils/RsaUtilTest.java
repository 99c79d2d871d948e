package com.evdevan.xunsmart.utils;

import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

/** The login's PT1: the AES key sealed with the server's public key, given as wrapped Base64 text. */
public class RsaUtilTest {

    @Test
    public void sealsWithWrappedBase64Key() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded());

        byte[] sealed = RsaUtil.encryptWithPublicKey("0123456789abcdef".getBytes(), publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("0123456789abcdef", new String(cipher.doFinal(sealed)));
    }
}
