/*
 * Runs download tasks keyed by an integer id, each backed by a NewDownloader, and passes their
 * callbacks to an IVTDownloadListener with the task type tag of the latest start. startDownload
 * deletes old files for the id, wipes and recreates its book folder, stops all running downloaders
 * and starts new ones on their own threads. Starting the same id again counts as a retry and
 * lowers the thread count handed to the downloader until it reaches zero. On completion, firmware
 * tasks are unzipped into the app files folder and marked with an unzip.txt file, and each
 * finished, failed or unzipped task is removed from the map.
 */
package com.dravaren.vtbrsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dravaren.vtbrsdk.utils.FileUtils;
import com.dravaren.vtbrsdk.download.listener.DownloadCallback;
import com.dravaren.vtbrsdk.download.listener.IVTDownloadListener;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.dravaren.vtbrsdk.utils.PathUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class DownloadMgr implements DownloadCallback {
    private static final String     TAG                     = DownloadMgr.class.getSimpleName();

    /**
     * Task type tags run 1 to 4; only TAG_FW and TAG_APK change the file name or trigger an unzip.
     */
    public  static final int        TAG_APK                 = 1;
    public  static final int        TAG_FW                  = TAG_APK + 1;
    public  static final int        TAG_STORY               = TAG_FW + 1;
    public  static final int        TAG_KNOWLEDGE           = TAG_STORY + 1;

    private static final String     TAG_APK_SUFFIX          = "update.apk";
    private static final String     TAG_FW_SUFFIX           = ".zip";
    private static final String     TAG_FW_TMP_SUFFIX       = ".tmp";

    private WeakReference<Context>  mContext;
    private IVTDownloadListener     downloadListener;
    /**
     * One tag shared by the whole manager: every callback reports the tag of the latest
     * startDownload, not of the task that raised it.
     */
    private int                     mTag;
    /**
     * Id of the last start; a start with the same id counts as a retry.
     */
    private int                     mPreviousTaskId;
    /**
     * Used by the next startDownload to delete this task's .zip.tmp file before the id is
     * replaced.
     */
    private int                     mCurrentDownloadTaskId;
    /**
     * Thread count handed to each new downloader; retries lower it and onComplete or a reset sets
     * it back to DEFAULT_DOWNLOAD_THREAD_NUM.
     */
    private int                     mDownloadThreadNum;
    private CountDownLatch          latch;

    /**
     * Concurrent map keyed by download id, so each id holds at most one downloader; it is written
     * by startDownload and by the completion and error callbacks.
     */
    public Map<Integer, NewDownloader> mDownloaderList;
    public static final int DEFAULT_DOWNLOAD_THREAD_NUM = 5;


    public DownloadMgr(Context context, IVTDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        this.mContext = new WeakReference<>(context);
        mTag = 0;
        mPreviousTaskId = 0;
        mCurrentDownloadTaskId = 0;
        mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
        mDownloaderList = new ConcurrentHashMap<>();
    }

    /**
     * 清空指定文件夹所有文件 包含（.apk 和 .zip）
     * @param dirPath
     */
    public static void clearDir(String dirPath){
        // A null path is ignored.
        if(null == dirPath){
            return;
        }
        File dir = new File(dirPath);
        if(dir.exists() && dir.isDirectory()){
            File[] files = dir.listFiles();
            // Only plain files are removed, since deleteFile skips directories; subfolders stay.
            for(int i=0; i<files.length; i++){
                File file = files[i];
                deleteFile(file);
            }
        }
    }

    /**
     * 删除文件（先改名再删除）
     * @param file
     */
    public static void deleteFile(File file){
        if(null != file && file.exists() && file.isFile()){
            // The file is renamed to its absolute path with the current milliseconds appended, and
            // only that name is deleted; if the rename fails, the delete targets a path that does
            // not exist and the original file stays.
            File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(newFile);
            newFile.delete();
        }
    }

    /**
     * 产生下载器
     * @param downloadId
     * @param url
     * @param dstPath
     */
    private NewDownloader generateDownloader(int downloadId, String url, String dstPath){
        String fileName = "";

        // For id 12, TAG_FW gives "12.zip" and TAG_APK gives "update.apk"; other tags leave the
        // name empty.
        if(mTag == TAG_FW){
            fileName = downloadId + TAG_FW_SUFFIX;
        }else if(mTag == TAG_APK){
            LogUtil.e(TAG, "");
            fileName = TAG_APK_SUFFIX;
        }

        NewDownloader downloader = new NewDownloader(downloadId, url, dstPath, fileName);
        downloader.setDownloadCallback(this);
        return downloader;
    }

    /**
     * 停止所有任务
     * 遍历下载任务表 并停止下载
     */
    private void stopDownloadAll(){
        LogUtil.d(TAG, "<stopDownloadAll-start size=" + mDownloaderList.size() + ", list=" + mDownloaderList);

        for(Integer i : mDownloaderList.keySet()){
            NewDownloader downloader = mDownloaderList.get(i);
            if(null != downloader){
                LogUtil.d(TAG, "<stopDownloadAll> id=" + i + " going stop");
                downloader.stop();
            }
        }

        LogUtil.e(TAG, "stopDownloadAll");
        // Clearing the map means late callbacks from the stopped downloaders find no entry, so
        // onComplete ignores them.
        mDownloaderList.clear();
    }

    private void unzipFW(DownloaderInfo info, int downloadId){
        if(null != downloadListener)
            downloadListener.onUnzipStart(downloadId, info, mTag);

        String filePath = info.dstPath + File.separator + info.fileName;
        LogUtil.d(TAG, "<unzipFW> start unzipMultiThread: " + filePath);
        try {
            // Unzips into the app files folder; any exception, including one from createNewFile,
            // goes to the catch block, which deletes the zip and reports onUnzipError.
            new ZipUtils().unzipMultiThread(filePath, PathUtil.getAppFilesDirPath(mContext.get()), progress ->
                    LogUtil.e(TAG, "<unzipMultiThread> 解压进度 = " + progress));
            LogUtil.d(TAG, "<unzipFW> unzipMultiThread complete: " + filePath);
            deleteFile(new File(filePath));
            // The marker goes in the folder for downloadId. If createNewFile fails, the listener gets
            // onUnzipError.
            String uzFlagTxtPath = PathUtil.getBookFilesPath(mContext.get(), downloadId);
            if(null != uzFlagTxtPath){
                File uzFlagTxt = new File(uzFlagTxtPath, "unzip.txt");
                uzFlagTxt.createNewFile();
            }
            if(null != downloadListener)
                downloadListener.onUnzipComplete(downloadId, info, mTag);
        } catch (Exception e) {
            LogUtil.d(TAG, "<unzipFW> unzipMultiThread error: " + filePath);
            LogUtil.e(TAG, "<unzipFW> exception: " + e.getMessage());
            deleteFile(new File(filePath));

            String error = "[" + filePath + "] " + "unzipMultiThread exception: " + e.getMessage();
            if(null != downloadListener)downloadListener.onUnzipError(downloadId, error, info, mTag);
        }
        // Removed only after unzipping ends either way, so hasCurrentTask stays true while the
        // archive is being extracted.
        mDownloaderList.remove(downloadId);
    }

    /**
     * 检查是否有当前任务
     * @param downloadId
     */
    public boolean hasCurrentTask(int downloadId){
        LogUtil.d(TAG, "check=" + mDownloaderList.containsKey(downloadId));
        // True from startDownload until the task completes, fails, finishes unzipping or is
        // stopped by stopDownloadAll; stopDownload alone leaves the entry.
        return mDownloaderList.containsKey(downloadId);
    }


    /**
     * 自己的下载回调
     *
     * @param downloadId
     */
    @Override
    public void onComplete(int downloadId) {
        // 下载完成 是否需要解压
        LogUtil.d(TAG, "<onComplete> [downloadId=" + downloadId + "]");

        // Ids no longer in the map, for example after stopDownloadAll, are logged and not passed
        // on.
        NewDownloader downloader = mDownloaderList.get(downloadId);
        if(null == downloader){
            LogUtil.e(TAG, "<onComplete> no downloader for downloadId=" + downloadId);
            return;
        }
        DownloaderInfo info = downloader.getDownloaderInfo();
        if(null != downloadListener){
            downloadListener.onComplete(downloadId, info, mTag);
        }

        // The thread count returns to the default, but mPreviousTaskId is kept, so starting the
        // same id again still counts as a retry and starts from 4.
        mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;

        // Firmware tasks hand removal over to unzipFW.
        if(mTag == TAG_FW){
            unzipFW(info, downloadId);
            return;
        }

        mDownloaderList.remove(downloadId);
    }

    /**
     * 自己的下载错误回调
     */
    @Override
    public void onError(int originDownloadId, int status) {
        // info is null when the id is no longer in the map, yet the listener is still told about
        // the error.
        DownloaderInfo info = (mDownloaderList.get(originDownloadId) != null) ? mDownloaderList.get(originDownloadId).getDownloaderInfo() : null;
        LogUtil.e(TAG, "<onError> [index=" + originDownloadId + "]");

        if(null != downloadListener){
            downloadListener.onError(originDownloadId, status, info, mTag);
        }

        mDownloaderList.remove(originDownloadId);
    }

    @Override
    public void onFileSize(int downloadId, long fileSize) {
        if(null != downloadListener){
            downloadListener.onFileSize(downloadId, fileSize, mTag);
        }
    }

    @Override
    public void onProgress(int downloadId, int progress) {
        LogUtil.d(TAG, "<onProgress> [downloadId=" + downloadId + " progress=" + progress + "]");
        if(null != downloadListener){
            downloadListener.onProgress(downloadId, progress, mTag);
        }
    }


    /**
     *
     * @param url           下载链接
     * @param onlineTAG     本次下载任务的类型
     * @param folderPath    文件保存本地的地址
     * @param mAllTargetId  本地动态id
     */
    @SuppressLint("DefaultLocale")
    public synchronized void startDownload(@NonNull String url, int onlineTAG, String folderPath, int mAllTargetId){
        LogUtil.d(TAG, String.format("startDownload[url=%s, tag=%d, dstPath=%s, index=%d]", url, onlineTAG, folderPath, mAllTargetId));
        // Delegates to the array form with a single url, holding this monitor for both calls.
        startDownload(new String[]{url}, onlineTAG, folderPath, mAllTargetId);
    }

    /**
     * 停止下载
     * @param downloadId
     */
    public void stopDownload(int downloadId){
        // Stops the downloader but keeps its map entry; removal waits for a callback or
        // stopDownloadAll.
        NewDownloader downloader = mDownloaderList.get(downloadId);
        if(null != downloader){
            downloader.stop();
        }
    }

    /**
     * @param urls          下载地址
     * @param onlineTAG     下载线程的TAG
     * @param folderPath    下载文件放置本地地址
     * @param mAllTargetId  此次下载线程的ID
     */
    @SuppressLint("DefaultLocale")
    public synchronized void startDownload(@NonNull String[] urls, int onlineTAG, String folderPath, int mAllTargetId){
        LogUtil.d(TAG, String.format("startDownload[url=%s, tag=%d, dstPath=%s, index=%d]", Arrays.toString(urls), onlineTAG, folderPath, mAllTargetId));

        if(urls.length == 0){
            LogUtil.e(TAG, "<startDownload> urls is empty");
            return;
        }

        // 设置线程数
        if(mPreviousTaskId == mAllTargetId){
            mDownloadThreadNum--;
            LogUtil.w(TAG, "<startDownload> it's a retry task, mDownloadThreadNum=" + mDownloadThreadNum);
        }else{
            mPreviousTaskId = mAllTargetId;
            mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
            LogUtil.w(TAG, "<startDownload> it's a new task, mDownloadThreadNum=" + mDownloadThreadNum);
        }

        if(mDownloadThreadNum <= 0){
            LogUtil.e(TAG, "<startDownload> task=" + mAllTargetId + "has retry max times");
            return;
        }


        // 清除旧的 .zip 文件和临时下载文件
        deleteFile(new File(folderPath, mAllTargetId + TAG_FW_SUFFIX));
        // Uses the previous task's id, so it must run before mCurrentDownloadTaskId is updated
        // below.
        deleteFile(new File(folderPath, mCurrentDownloadTaskId + TAG_FW_SUFFIX + TAG_FW_TMP_SUFFIX));

        mCurrentDownloadTaskId = mAllTargetId;
        mTag = onlineTAG;

        String path = PathUtil.getBookFilesPath(mContext.get(), mAllTargetId);
        if(null != path){
            LogUtil.e(TAG, "<startDownload> deleteDir" + path);
            // The book folder for this id is wiped and recreated empty, which also removes an
            // earlier unzip.txt marker.
            FileUtils.deleteDir(new File(path));
            FileUtils.createDirs(path);
        }
        if(null != downloadListener){
            downloadListener.onStart(mAllTargetId, mTag);
        }

        // Stops and clears the old entries before the new downloaders are added, so they are not
        // stopped with them.
        stopDownloadAll(); // 停止所有任务
        for(String url : urls){
            NewDownloader downloader = generateDownloader(mAllTargetId, url, folderPath);
            // Every url is stored under the same id, so with several urls the map keeps only the
            // last downloader.
            mDownloaderList.put(mAllTargetId, downloader);
            // The lambda reads mDownloadThreadNum when the thread runs, not when it is created.
            new Thread(() -> downloader.start(mDownloadThreadNum)).start();
        }
    }

    /**
     * 停止所有下载任务 以及跟随的操作
     * @param needReset
     */
    public void stopDownloadAll(boolean needReset){
        // A reset makes the next start of any non-zero id count as a new task with the full thread
        // count; an id of 0 would still count as a retry.
        if(needReset){
            mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
            mPreviousTaskId = 0;
        }
        stopDownloadAll();
        LogUtil.d(TAG, "needReset=" + needReset + ", mDownloadThreadNum=" + mDownloadThreadNum);
    }
}
