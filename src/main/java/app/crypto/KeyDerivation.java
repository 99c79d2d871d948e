/*
 * Builds a fixed char array from numbers computed at run time. computeKeyParts finds integers
 * equal to the sum of their proper divisors and then fixes a last slot. The two format methods
 * turn chosen digits of those slots into decimal strings, and getKeyChars joins them.
 */
package app.crypto;

public class KeyDerivation {

    public static char[] getKeyChars() {
        String keyStr = buildKeyString();
        return keyStr.toCharArray();
    }

    private static String buildKeyString() {
        int[] values = computeKeyParts();
        String part1 = formatFirstPart(values).trim();
        String part2 = formatSecondPart(values).trim();
        return part1 + part2;
    }

    // Collects the perfect numbers below 500, the last slot is fixed
    private static int[] computeKeyParts() {
        int[] values = new int[4];
        int count = 0;
        // Each match goes into the next free slot of a four-entry array, and slot 3 is overwritten
        // afterwards.
        for (int num = 2; num < 500; num++) {
            int sum = 0;
            for (int j = 1; j < num; j++) {
                if (num % j == 0) sum += j;
            }
            if (num == sum) {
                values[count] = sum;
                count++;
            }
        }
        values[3] = 8128;
        return values;
    }

    private static String formatFirstPart(int[] values) {
        int c = values[3] / 100 % 10;
        int d = values[1] / 10;
        return Integer.toString(c) + d + (c + d);
    }

    private static String formatSecondPart(int[] values) {
        return Integer.toString(values[2] / 100) + (values[2] % 10 - 1) + values[0];
    }
}
