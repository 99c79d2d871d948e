/*
 * Decodes standard Base64 text into bytes using lookup tables built once in the static
 * initializer. decode strips space, tab, CR and LF with removeWhitespace, then checks each
 * character with isInAlphabet or isPadding. It returns null on malformed input instead of
 * throwing. The encode table is filled with the same 64-character alphabet in index order.
 */
package app.codec2;

public final class Base642 {
    private static byte[] ENCODE_TABLE = new byte[64];
    /**
     * Indexed by a character's byte value. Bytes outside the alphabet hold 0xFF, which
     * isInAlphabet reads as invalid.
     */
    private static byte[] DECODE_TABLE = new byte[255];

    static {
        int i;
        // Build decode table
        for (i = 0; i < 255; i++) DECODE_TABLE[i] = (byte) 0xFF;
        // 'A' to 'Z' map to 0 to 25, lowercase letters to 26 to 51, digits to 52 to 61, and '+'
        // and '/' to 62 and 63.
        for (i = 90; i >= 65; i--) DECODE_TABLE[i] = (byte) (i - 65);
        for (i = 122; i >= 97; i--) DECODE_TABLE[i] = (byte) (i - 97 + 26);
        for (i = 57; i >= 48; i--) DECODE_TABLE[i] = (byte) (i - 48 + 52);
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // Build encode table
        for (i = 0; i <= 25; i++) ENCODE_TABLE[i] = (byte) ('A' + i);
        int k = 0;
        for (i = 26; i <= 51; i++, k++) ENCODE_TABLE[i] = (byte) ('a' + k);
        int j = 0;
        for (i = 52; i <= 61; i++, j++) ENCODE_TABLE[i] = (byte) ('0' + j);
        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    protected static boolean isInAlphabet(byte octet) {
        return DECODE_TABLE[octet] != (byte) 0xFF;
    }

    /**
     * Makes two passes: whitespaceCount ends up holding the number of bytes kept, and the second
     * pass copies them. When nothing is dropped, the input array itself is returned.
     */
    protected static byte[] removeWhitespace(byte[] data) {
        if (data == null) return null;
        int len = data.length;
        int whitespaceCount = 0;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) whitespaceCount++;
        }
        if (whitespaceCount == len) return data;
        byte[] newArray = new byte[whitespaceCount];
        for (int i = 0, k = 0; i < len; i++) {
            if (!isWhitespace(data[i])) newArray[k++] = data[i];
        }
        return newArray;
    }

    public static byte[] decode(byte[] base64Data) {
        if (base64Data == null) return null;
        byte[] packed = removeWhitespace(base64Data);
        // Only whole 4-character quanta are accepted once whitespace is gone, so 'TWFu TQ==' packs
        // to 8 and passes.
        if (packed.length % 4 != 0) return null;
        int chunks = packed.length / 4;
        if (chunks == 0) return new byte[0];
        byte[] decoded = new byte[chunks * 3];
        int i = 0, charPos = 0, outPos = 0;
        byte a, b, c, d;
        byte[] tmp = null;
        // Every quantum but the last must be four alphabet characters. For example, 'TWFu' gives
        // 19,22,5,46, which becomes (19<<2)|(22>>4)=77, ((22&15)<<4)|(5>>2)=97, and (5<<6)|46 cut
        // to a byte =110.
        for (; i < chunks - 1; i++) {
            a = packed[charPos++];
            if (!isInAlphabet(a)) return null;
            b = packed[charPos++];
            if (!isInAlphabet(b)) return null;
            c = packed[charPos++];
            if (!isInAlphabet(c)) return null;
            d = packed[charPos++];
            if (!isInAlphabet(d)) return null;
            a = DECODE_TABLE[a];
            b = DECODE_TABLE[b];
            c = DECODE_TABLE[c];
            d = DECODE_TABLE[d];
            decoded[outPos++] = (byte) ((a << 2) | (b >> 4));
            decoded[outPos++] = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));
            decoded[outPos++] = (byte) ((c << 6) | d);
        }
        // The last quantum may end with one or two padding characters
        a = packed[charPos++];
        // If the first or second character is outside the alphabet, including '=', tmp stays null
        // and null is returned.
        if (isInAlphabet(a)) {
            b = packed[charPos++];
            if (isInAlphabet(b)) {
                a = DECODE_TABLE[a];
                b = DECODE_TABLE[b];
                c = packed[charPos];
                d = packed[charPos + 1];
                if (isInAlphabet(c) && isInAlphabet(d)) {
                    c = DECODE_TABLE[c];
                    d = DECODE_TABLE[d];
                    decoded[outPos++] = (byte) ((a << 2) | (b >> 4));
                    decoded[outPos++] = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));
                    decoded[outPos] = (byte) ((c << 6) | d);
                    return decoded;
                }
                // Two padding characters mean one output byte. The low four bits of b are dropped,
                // so they must be zero: 'TQ==' gives 77, while 'TR==' returns null.
                if (isPadding(c) && isPadding(d)) {
                    if ((b & 0xf) != 0) return null;
                    byte[] padded = new byte[i * 3 + 1];
                    System.arraycopy(decoded, 0, padded, 0, i * 3);
                    padded[outPos] = (byte) ((a << 2) | (b >> 4));
                    return padded;
                }
                // One padding character means two bytes, and the low two bits of c must be zero. A
                // c marked 0xFF fails that test as well. Any other mix, such as '=' before a
                // letter, leaves tmp null.
                if (!isPadding(c) && isPadding(d)) {
                    c = DECODE_TABLE[c];
                    if ((c & 3) != 0) return null;
                    tmp = new byte[i * 3 + 2];
                    System.arraycopy(decoded, 0, tmp, 0, i * 3);
                    tmp[outPos] = (byte) ((a << 2) | (b >> 4));
                    tmp[outPos + 1] = (byte) (((c >> 2) & 0xf) | ((b & 0xf) << 4));
                }
            }
        }
        return tmp;
    }

    protected static boolean isPadding(byte octect) {
        return (octect == 61);
    }

    protected static boolean isWhitespace(byte octect) {
        return (octect == 32 || octect == 13 || octect == 10 || octect == 9);
    }
}
