/*
 * Turns text made of backslash-u escapes back into the characters they encode.
 */
package com.dravaren.vtbrsdk.utils;

/**
 * 字符串工具类
 */

public class StringUtils {
    /**
     * Unicode转中文
     * @param input Unicode编码字符串
     * @return 中文字符串
     */
    public static String revert(String input) {
        if (input == null) input = "";
        // Null becomes an empty string, and text without any backslash-u escape is returned
        // unchanged.
        if (input.indexOf("\\u") == -1) return input;
        StringBuffer sb = new StringBuffer(1000);
        // Reads the input in fixed six-character steps and treats every step as one escape. The
        // loop stops when fewer than six characters remain.
        for (int i = 0; i <= input.length() - 6;) {
            String strTemp = input.substring(i, i + 6);
            String value = strTemp.substring(2);
            int c = 0;
            for (int j = 0; j < value.length(); j++) {
                char tempChar = value.charAt(j);
                int t = 0;
                switch (tempChar) {
                    case 'a':
                        t = 10;
                        break;
                    case 'b':
                        t = 11;
                        break;
                    case 'c':
                        t = 12;
                        break;
                    case 'd':
                        t = 13;
                        break;
                    case 'e':
                        t = 14;
                        break;
                    case 'f':
                        t = 15;
                        break;
                    default:
                        t = tempChar - 48;
                        break;
                }

                // Builds the value as a base-16 number from the four characters after the
                // two-character prefix, accepting digits and lowercase a to f. For example, 4e2d
                // gives 4*4096 + 14*256 + 2*16 + 13 = 20013, which is U+4E2D.
                c += t * ((int) Math.pow(16, (value.length() - j - 1)));
            }
            sb.append((char)c);
            i = i + 6;
        }
        return sb.toString();
    }
}
