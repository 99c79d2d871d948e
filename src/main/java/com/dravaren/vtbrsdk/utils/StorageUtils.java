package com.dravaren.vtbrsdk.utils;

import java.io.File;

public class StorageUtils {

    public static long getUsableSpace(String dir) {
        return new File(dir).getUsableSpace();
    }
}
