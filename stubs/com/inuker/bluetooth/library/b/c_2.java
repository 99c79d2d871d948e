// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.b;

import java.util.Arrays;

/** Byte helpers. */
public class c_2 {
    /** Hex string; "" for null. */
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }

    /** Copy cut or padded with fill to length. */
    public static byte[] a(byte[] bytes, int length, byte fill) {
        byte[] out = new byte[length];
        Arrays.fill(out, fill);
        System.arraycopy(bytes, 0, out, 0, Math.min(length, bytes.length));
        return out;
    }

    /** Copy without the trailing fill bytes. */
    public static byte[] a(byte[] bytes, byte fill) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == fill) {
            end--;
        }
        return Arrays.copyOf(bytes, end);
    }

    public static boolean a(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }

    /** True when empty or all zero bytes. */
    public static boolean b(byte[] bytes) {
        if (c(bytes)) {
            return true;
        }
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean c(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
