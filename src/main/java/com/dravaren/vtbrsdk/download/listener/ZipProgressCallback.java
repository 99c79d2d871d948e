package com.dravaren.vtbrsdk.download.listener;

public interface ZipProgressCallback {
    void progressUpdate(int percent);
}
