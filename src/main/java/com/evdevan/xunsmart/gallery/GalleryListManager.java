package com.evdevan.xunsmart.gallery;

import com.evdevan.xunsmart.gallery.model.GalleryFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Groups album files by the day they were taken: newest day first, newest file first in a day.
 */
public class GalleryListManager {

    public static class DateGroup {
        /** Start of the day in epoch milliseconds, as text. */
        public String dayStart;
        public ArrayList<GalleryFile> files = new ArrayList<>();
    }

    public ArrayList<DateGroup> group(ArrayList<GalleryFile> files) {
        LinkedHashMap<String, DateGroup> groups = new LinkedHashMap<>();
        Calendar cal = Calendar.getInstance();
        for (GalleryFile file : files) {
            cal.setTimeInMillis(file.getTime());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            String day = String.valueOf(cal.getTimeInMillis());
            DateGroup group = groups.get(day);
            if (group == null) {
                group = new DateGroup();
                group.dayStart = day;
                groups.put(day, group);
            }
            group.files.add(file);
        }
        ArrayList<DateGroup> result = new ArrayList<>(groups.values());
        Collections.sort(result, new EntryIdComparator(this));
        for (DateGroup group : result) {
            Collections.sort(group.files, new ItemTimeComparator(this));
        }
        return result;
    }
}
