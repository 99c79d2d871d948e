package com.dravaren.vtbrsdk.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first.
 */
class FileDateComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
