package miot.bluetooth.security;

/**
 * The stream cipher of the BLE security channel (RC4 keyed with the device token); the same call
 * encrypts and decrypts.
 */
class BLECipher {
    static byte[] crypt(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int n = 0; n < 256; n++) {
            s[n] = n;
        }
        for (int n = 0, j = 0; n < 256; n++) {
            j = (j + s[n] + (key[n % key.length] & 0xff)) & 0xff;
            int t = s[n];
            s[n] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, x = 0, y = 0; n < data.length; n++) {
            x = (x + 1) & 0xff;
            y = (y + s[x]) & 0xff;
            int t = s[x];
            s[x] = s[y];
            s[y] = t;
            out[n] = (byte) (data[n] ^ s[(s[x] + s[y]) & 0xff]);
        }
        return out;
    }
}
