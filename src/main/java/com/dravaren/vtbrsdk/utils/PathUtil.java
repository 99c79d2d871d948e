/*
 * Resolves the directories and per-book files the SDK reads and writes. Every path starts from
 * getAppFilesDirPath. That method uses the path set through customizeAppFilesPath when there is
 * one. Otherwise it uses the external files directory, preferring a second SD card mount when that
 * mount reports as mounted. The per-book getters format the base with the book id and return null
 * instead of a path when the file or folder is not on disk, so callers must handle null.
 */
package com.dravaren.vtbrsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    private static final String TAG = PathUtil.class.getSimpleName();

    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String STORAGE_PATH_SD2 = "/storage/sdcard1";

    public static final String FILE_NAME_UNZIP_FLAG = "unzip.txt";

    private static final String BOOK_FILES_PATH = "%s/%d/";
    private static final String BOOK_AUDIO_CONFIG_PATH = "%s/%d/audio.json";
	private static final String FINGER_AUDIO_CONFIG_PATH = "%s/%d/finger/%d.json";
    /**
     * Null until customizeAppFilesPath is called. While it is null, the base path is worked out
     * again from the storage state on every call.
     */
    private static String appFilesDirPath = null;

    public static void customizeAppFilesPath(String path) {
        appFilesDirPath =path;
    }

    public static String getApkDownloadPath() {
        return EXTERNAL_STORAGE_PATH;
    }

    public static String getAppFilesDirPath(Context context) {
        if(appFilesDirPath == null) {
            return getExternalFilesDirPath(context);
        } else {
            // The custom directory is created on demand, so a caller may set a path that does not
            // exist yet.
            File file = new File(appFilesDirPath);
            if(!file.exists()) {
                file.mkdirs();
            }
            return appFilesDirPath;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getBookAudioConfigPath(Context context, int bookId) {
        // For example, a base of /data/app and bookId 7 gives /data/app/7/audio.json, returned
        // only if that file exists.
        String audioConfigPath = String.format(BOOK_AUDIO_CONFIG_PATH, getAppFilesDirPath(context), bookId);
        if (new File(audioConfigPath).exists()) {
            return audioConfigPath;
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public static String getBookFilesPath(Context context, int bookId) {
        String filesPath = String.format(BOOK_FILES_PATH, getAppFilesDirPath(context), bookId);
        if (new File(filesPath).exists()) {
            return filesPath;
        }
        return null;
    }


    public static String getDownloadDirPath(Context context) {
        return getAppFilesDirPath(context) + File.separator + "download";
    }

    public static String getExternalFilesDirPath(Context context) {
        // Only the MEDIA_MOUNTED state selects the fixed second-card path. Any other state falls
        // back to the context's own external files directory.
        String state = Environment.getStorageState(new File(STORAGE_PATH_SD2));
        LogUtil.d(TAG, "state="+state);
        String path = null;
        if(Environment.MEDIA_MOUNTED.equals(state)){//if external storage is exist (sd2)
            path = STORAGE_PATH_SD2+"/Android/data/"+"com.wxb.dorralin"+"/files";
            File file = new File(path);
            if(!file.exists()) {
                file.mkdirs();
            }
        }else {
            path = context.getExternalFilesDir("").getAbsolutePath();
        }
        return path;
    }


    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }


    @SuppressLint("DefaultLocale")
	public static String getFingerAudioConfigPath(Context context, int bookId){
		// The book id fills both the folder and the file name, so book 7 maps to
		// <base>/7/finger/7.json.
		String fingerAudioConfig = String.format(FINGER_AUDIO_CONFIG_PATH, getAppFilesDirPath(context), bookId, bookId);

		if(new File(fingerAudioConfig).exists()) {
			return fingerAudioConfig;
		}
		return null;
	}
}
