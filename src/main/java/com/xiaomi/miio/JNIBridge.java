/*
 * Exposes native encryption and decryption from the miio library, which loads when the class
 * initializes. CryptoResult carries payload, key, sequence and type into and out of these calls.
 */
package com.xiaomi.miio;

public class JNIBridge {
    public static class CryptoResult {
        public byte[] payload;
        public byte[] key;
        public long sequence;
        public int type;
        /**
         * The argument order differs from the field order: content becomes payload, and seq
         * becomes sequence.
         */
        public CryptoResult(long seq, int type, byte[] content, byte[] key) {
            this.sequence = seq;
            this.type = type;
            this.payload = content;
            this.key = key;
        }
    }

    static {
        System.loadLibrary("miio");
    }

    public static native CryptoResult decrypt(byte[] data, byte[] token);
    public static native byte[] encrypt(CryptoResult result);
    public static native CryptoResult hdecrypt(byte[] key);
    public static native byte[] hencrypt(CryptoResult result);
}
