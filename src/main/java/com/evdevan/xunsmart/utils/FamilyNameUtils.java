/*
 * Static helpers that build display strings from a FamilyData's watch and member nicknames, read a
 * whole file into bytes, and test a string against a CJK character range. Only
 * getFamilyDisplayName uses its Context, to read a string resource.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.WatchData;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FamilyNameUtils {
    public static String getFamilyNames(FamilyData family, Context context) {
        StringBuilder names = new StringBuilder();
        WatchData w;
        if (family.getWatchlist().size() > 0) {
            // Each watch nickname is appended with a trailing space in the loop's update clause,
            // so watches A and B give "A B ".
            for (Iterator iterator = family.getWatchlist().iterator(); iterator.hasNext(); names.append(w.getNickname()).append(" ")) {
                w = (WatchData) iterator.next();
            }
        }

        MemberUserData m;
        // Member nicknames follow the watch nicknames in the same format, so the result always
        // ends with a space unless both lists are empty.
        for (Iterator iterator = family.getMemberList().iterator(); iterator.hasNext(); names.append(m.getNickname()).append(" ")) {
            m = (MemberUserData) iterator.next();
        }

        return names.toString();
    }

    public static String getFamilyDisplayName(FamilyData family, Context context) {
        StringBuilder names = new StringBuilder();
        if (family.getWatchlist().size() > 0) {
            // Only the first watch's nickname is used; with no watches the result is just the
            // suffix resource.
            names.append(family.getWatchlist().get(0).getNickname());
        }

        return names.append(context.getString(R.string.family_suffix)).toString();
    }

    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        try {
            // The buffer is sized from file.length() narrowed to int and filled by one read call;
            // the finally block closes the stream on both return and exception.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            return buffer;
        } finally {
            fis.close();
        }
    }

    public static boolean isChineseOnly(String str) {
        // Matches only characters from U+4E00 to U+9FA5; because of the * quantifier an empty
        // string also returns true.
        String regex = "[\u4e00-\u9fa5]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
