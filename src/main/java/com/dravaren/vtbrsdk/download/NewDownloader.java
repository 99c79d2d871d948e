/*
 * Downloads one URL with several threads: each worker fetches one byte range with an HTTP Range
 * request and writes it into a shared .tmp file at the same offsets. start() reads Content-Length,
 * splits that length into ranges with createDownloaders and starts the DownloadWorker threads. It
 * then starts a ProgressSaver thread that polls the workers every 500 ms and reports percentages
 * through DownloadCallback.onProgress. When every worker is completed, the poller renames the temp
 * file to the target name and calls onComplete; a worker in error makes it call onError and stop
 * the rest. stop() asks every worker to stop and blocks until none is alive.
 */
package com.dravaren.vtbrsdk.download;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dravaren.vtbrsdk.utils.FileUtils;
import com.dravaren.vtbrsdk.download.listener.DownloadCallback;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class NewDownloader {
    private static final String TAG = "NewDownloader";

    //初始化和暂停
    private static final int STATE_INITIALIZING = 1;
    /**
     * STATE_INITIALIZED shares the value 1 with STATE_INITIALIZING, so the two cannot be told
     * apart in mState.
     */
    private static final int STATE_INITIALIZED  = STATE_INITIALIZING;
    //已开始
    private static final int STATE_STARTED      = 2;
    /**
     * Set by stop() or by a failed length lookup; start() checks it before reporting the size and
     * again before creating any threads.
     */
    private static final int STATE_STOPPED      = 3;

    /**
     * Total length taken from Content-Length by start(); it is the divisor in
     * getDownloadedPercentage, so it must be non-zero by the time progress is computed.
     */
    private long fileSize = 0;
    /**
     * Length of every range but the last, which also takes the remainder.
     */
    private long blockSize = 0;
    private int downloadId;
    private String downloadURL;
    private String targetFolder;
    private String targetFileName;

    /**
     * Random UUID per instance; handed to the ProgressSaver, which uses it only in its error log
     * line.
     */
    private String instanceID;
    /**
     * Null until createDownloaders runs; the completion and failure handlers set it back to null.
     */
    private DownloadWorker[] workers = null;
    private ProgressSaver progressSaver = null;
    private DownloadCallback downloadCallback = null;

    /**
     * Holds one of the STATE_ values, or 0 before the first start().
     */
    private int mState = 0;

    public NewDownloader(int downloadId,String downloadURL,String targetFolder,String fileName){
        this.downloadId=downloadId;
        this.downloadURL=downloadURL;
        this.targetFolder=targetFolder;
        this.targetFileName = fileName;
        this.instanceID=getInstanceID();
    }

    private String getTargetFile() {
        return getTargetFolder() + File.separator + targetFileName;
    }

    private String getTargetFolder() {
        return targetFolder;
    }

    /**
     * Creates the folder and an empty temp file when absent and returns its absolute path either
     * way; a creation failure is only logged.
     */
    private String getTargetTempFile()  {
        String tempFilePath = getTargetFolder() + File.separator + targetFileName +".tmp";
        File tempFile = new File(tempFilePath);
        if (!tempFile.exists()) {
            try {
                FileUtils.createDirs(tempFile.getParent());
                tempFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG,"Download failed, cannot create on disk. ---" + e);
            }
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * Runs only from handleDownloadCompleted, after every worker has reported completed.
     */
    private void renameTempFileToTargetFile() {
        new File(getTargetTempFile()).renameTo(new File(getTargetFile()));
    }

    private static String getInstanceID(){
        return  UUID.randomUUID().toString();
    }

    /**
     * Only the finished target name is checked, not the temp file; a target file of exactly
     * fileSize bytes counts as done, including an empty file when Content-Length is 0.
     */
    private boolean checkIfFileDownloadCompleted() {
        File file = new File(getTargetFile());
        if (file.exists() && file.length() == fileSize) {
            return true;
        }
        return false;
    }

    /**
     * startThreadCount must be at least 1, or the division and modulo throw ArithmeticException;
     * every worker gets the same temp file path and writes at its own offset.
     */
    private void createDownloaders(int startThreadCount) {
        blockSize = fileSize / startThreadCount;
        long extra = fileSize % startThreadCount;
        String tempFile = getTargetTempFile();

        workers = new DownloadWorker[startThreadCount];
        for (int i = 0; i < startThreadCount; i++) {
            long startPos = blockSize * i;
            long endPos = blockSize * (i + 1) - 1;
            // Example: fileSize 10 and three threads give blockSize 3 and extra 1, so the ranges
            // are 0-2, 3-5 and 6-8, and the last end is raised by extra+1 to 10; in general the
            // last range ends at fileSize.
            if (i == (startThreadCount - 1)) {
                endPos += extra+1;
            }
            DownloadWorker dw = new DownloadWorker(downloadURL, tempFile, startPos, endPos);
            dw.setName("Download_thread_" + i + "_" + System.currentTimeMillis());
            workers[i] = dw;
        }
    }
    /**
     * Polling thread that watches one worker array, turns worker statuses into the final
     * completion or failure callback, and forwards progress in between; setWorkers must be called
     * before start() because checkProgress reads workers.length.
     */
    private class ProgressSaver extends Thread {
        private String url = null;
        private  String instanceId = null;
        /**
         * Shadows the outer workers field, so when the completion or failure handler nulls the
         * outer one, this reference is unaffected.
         */
        private DownloadWorker[] workers = null;

        public ProgressSaver(String url, String instanceId){
            super("Download_progress_sync");
            this.url = url;
            this.instanceId = instanceId;
        }

        private void cleanup() {
            return;
        }

        /**
         * Returns -1 to end polling when a worker is in error (after onError and stopping all
         * workers) or stopped, 1 after the completion handler when every worker is completed, and
         * 0 otherwise. The scan returns at the first error or stopped worker in array order, so
         * later workers are not examined that pass.
         */
        private int checkProgress(){
            boolean downloading = false;
            boolean complete = true;
            for (int i = 0; i < workers.length; i++) {
               if(workers[i].getStatus() == DownloadWorker.STATUS_ERROR){
                   LogUtil.i(TAG,"STATUS_ERROR  ");
                   // onError is delivered before stopAll runs, so the other workers may still be
                   // running when the callback fires.
                   handleDownloadFailed(-1);
                   LogUtil.i(TAG, "Fatal error found on start thread[" + workers[i].getId() + "]=" + workers[i].getName());
                   stopAll();
                   return -1;
               }
               else if(workers[i].getStatus() == DownloadWorker.STATUS_STOPED){
                   LogUtil.i(TAG,"STATUS_STOPED  ");
                   // A stopped worker ends polling with no callback; stop() marks every worker
                   // stopped, so the poller exits quietly after a stop.
                   return -1;
               }
               else if(workers[i].getStatus() == DownloadWorker.STATUS_DOWNLOADING){
                   LogUtil.i(TAG,"STATUS_DOWNLOADING: " +i);
                downloading = true;
               }
                if(workers[i].getStatus() != DownloadWorker.STATUS_COMPLETED){
                    LogUtil.i(TAG,"STATUS_COMPLETED: " + i);
                    complete = false;
                }
            }

            // complete stays true only when every worker reported COMPLETED in this pass.
            if(complete){
                LogUtil.i(TAG,"Download completed.");
                handleDownloadCompleted();
                cleanup();
                return 1;
            }


            if(downloading){
                saveProgress();
            }
            return 0;
        }

        /**
         * Uses Thread.isAlive rather than status, because a worker already marked stopped can
         * still be inside a read or its finally block.
         */
        private boolean allWorkersStopped(){
            boolean allStopped = true;
            for (int i = 0; i < workers.length; i++) {
                if(workers[i].isAlive()){
                    allStopped = false;
                    break;
                }
            }

            return allStopped;
        }

        /**
         * Serialises each worker's url, range, current position and byte count into one JSON array
         * string on every pass in which some worker is downloading.
         */
        private void saveProgress(){
            if(workers == null){
                return ;
            }

            Gson gson = new Gson();
            JsonArray ja = new JsonArray();
            for(DownloadWorker dw : workers){
                JsonObject dwJson = dw.toJsonObject();
                ja.add(dwJson);
            }
            String progressStr = gson.toJson(ja);
        }

        public void setWorkers(DownloadWorker[] workers) {
            this.workers = workers;
        }

        /**
         * Returns null, so restoreDownloaders never replaces the outer worker array.
         */
        public DownloadWorker[] getWorkers(){
            return null;
        }

        /**
         * Blocks the calling thread, polling every 10 ms, until no worker thread is alive; it runs
         * on the caller's thread from stop() and on this thread from checkProgress. Each worker's
         * downloadedSize is zeroed right after its stop request.
         */
        public void stopAll(){
            cleanup();
            for(int i=0; i<workers.length; i++){
                LogUtil.d(TAG,"<stopAll> workers[i"+i+"] going forceStop");
                workers[i].requestStop();
                workers[i].downloadedSize = 0;
            }
            while (!allWorkersStopped()){
                try{
                    Thread.sleep(10);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            LogUtil.e(TAG, "All start thread stopped.");
        }
        /**
         * checkProgress runs before each progress report, so a final state ends the loop without a
         * further onProgress. The callback is read once into a local, so a concurrent
         * setDownloadCallback(null) cannot clear it between the null check and the call. Any
         * exception escaping the loop is reported through handleDownloadFailed.
         */
        @Override
        public void run() {
            try{
                while (true) {
                    int ret = checkProgress();
                    if(ret != 0){
                        return ;
                    }

                    //Notify progress
                    DownloadCallback tmpListener = downloadCallback;
                    int progress = getDownloadedPercentage();
                    if (tmpListener != null) {
                        LogUtil.i(TAG, "DownloadMgr Download progress: " + progress + "% " + downloadId);
                        tmpListener.onProgress(downloadId, progress);
                    }

                    try{
                        Thread.sleep(500);
                    } catch(Exception e){
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
                handleDownloadFailed(-1);
                LogUtil.e(TAG, "Sycn start status to disk meet error. NewDownloader id: " + instanceId);
            }
        }
    }

    /**
     * Thread that fetches the inclusive byte range startPosition..endPosition with one Range
     * request and writes it at the same offsets in the shared temp file. status, currentPosition,
     * downloadedSize and stopRequested are volatile because the poller and stop() read or write
     * them from other threads.
     */
    private static class DownloadWorker extends Thread {
        public static final int STATUS_INIT = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_COMPLETED = 2;
        public static final int STATUS_STOPED = 3;
        public static final int STATUS_ERROR = -1;

        private String url = null;
        private String targetPath = null;
        private long startPosition = 0;
        private long endPosition = 0;
        /**
         * Next offset to write; it starts at startPosition and is the start of the requested
         * range.
         */
        private volatile long currentPosition = 0;
        /**
         * Bytes of this range written, capped at the range end even when the last read goes past
         * it.
         */
        private volatile long downloadedSize = 0;
        private int retryCount = 0;
        private volatile int status = STATUS_INIT;
        private InputStream inputStream = null;
        private RandomAccessFile file = null;
        private HttpURLConnection connection = null;
        private volatile boolean stopRequested = false;

        public DownloadWorker(String url, String target, long startPosition, long endPosition) {
            this.url = url;
            this.targetPath = target;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.currentPosition = startPosition;
            this.stopRequested=false;
        }

        /**
         * Called from run() when a stop was requested: marks a downloading worker stopped,
         * disconnects the connection and interrupts the thread.
         */
        public void forceStop(){
            LogUtil.d(TAG,"<forceStop> status="+status);
            if(status == STATUS_DOWNLOADING){
                status = DownloadWorker.STATUS_STOPED;
            }

            if (this.connection != null) {
                this.connection.disconnect();
            }

            interrupt();
        }

        public long getDownloadedSize() {
            return downloadedSize;
        }

        public long getEndPosition() {
            return endPosition;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public int getStatus() {
            return this.status;
        }

        public JsonObject toJsonObject(){
            JsonObject obj = new JsonObject();
            obj.addProperty("url", url);
            obj.addProperty("target", targetPath );
            obj.addProperty("startPosition", startPosition );
            obj.addProperty("endPosition", endPosition );
            obj.addProperty("currentPosition", currentPosition );
            obj.addProperty("downloadedSize", downloadedSize );
            return obj;
        }
        /**
         * Reads in 512 KiB chunks until the end offset is passed or the stream ends, then marks
         * the worker completed unless it is marked stopped. The stop flag is checked only between
         * reads, so a worker blocked in read notices a stop only after that read returns.
         */
        @Override
        public void run() {
            byte data[] = new byte[512 * 1024];
            this.stopRequested =false;
            try {
                connection = (HttpURLConnection)new URL(url).openConnection();
                connection.setAllowUserInteraction(true);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(1000*60);
                connection.setConnectTimeout(1000*30);
                // The Range header is inclusive at both ends; for example, bytes=3-5 asks for
                // three bytes.
                connection.setRequestProperty("Range", "bytes=" + currentPosition + "-" + endPosition);
                connection.connect();

                file = new RandomAccessFile(targetPath, "rw");
                // Each worker opens its own RandomAccessFile on the shared path and seeks to its
                // current offset before writing.
                file.seek(currentPosition);

                // A worker starting at offset 0 accepts a plain 200 response; any other worker
                // needs 206, or the thrown IOException leaves it in STATUS_ERROR.
                if (currentPosition != 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("Range request not answered with partial content");
                }
                inputStream = connection.getInputStream();
                // The <= keeps reading until the inclusive end byte has been written.
                while (this.currentPosition <= endPosition) {
                    if(stopRequested){
                        // stopped on request: leave without reporting a status
                        forceStop();
                        return;
                    }

                    if(status != STATUS_STOPED){
                        status = DownloadWorker.STATUS_DOWNLOADING;
                        int len = inputStream.read(data, 0, data.length);
                        if (len == -1) {
                            break;
                        } else {
                            file.write(data, 0, len);
                            currentPosition += len;
                            // Example: endPosition 99, currentPosition 90 and a 20-byte read give
                            // currentPosition 110, and 20 - (110 - 99) + 1 = 10 bytes are counted,
                            // offsets 90 to 99.
                            if(currentPosition > endPosition){
                                downloadedSize += (len - (currentPosition-endPosition) +1);
                            } else {
                                downloadedSize += len;
                            }

                        }
                    } else {
                        break;
                    }
                }

                // Reached when the loop passes endPosition or the stream ends; either way the
                // worker counts as completed unless it is marked stopped.
                if(status == STATUS_STOPED){
                    LogUtil.e(TAG,"Download thread forced stopped: " + downloadedSize + " bytes downloaded.");
                } else {
                    LogUtil.e(TAG,"Download thread completed: " + downloadedSize + " bytes downloaded.");
                    status = DownloadWorker.STATUS_COMPLETED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A SocketException after a stop request is treated as a stop, not an error, so
                // checkProgress returns without calling onError for it.
                if(e instanceof SocketException && stopRequested){
                   this.status = this.STATUS_STOPED;
                }else{
                   this.status = this.STATUS_ERROR;
                }

                LogUtil.e(TAG, "Download "+url + " from " + startPosition + " to "+ endPosition + " failed. Current position is: " + currentPosition);
            } finally {
                // Stream, file and connection are closed after completion, a stop or an error;
                // close failures are dropped, so the status set above stays as it is.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (file != null) {
                        file.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                catch (Exception e) {
                }
            }
        }

        /**
         * Both branches mark the worker stopped and set the flag the run loop checks, so
         * checkProgress ends polling on its next pass; only a worker that is not yet downloading
         * is also interrupted.
         */
        public void requestStop(){
            if(status == STATUS_DOWNLOADING){
                status = DownloadWorker.STATUS_STOPED;
                this.stopRequested = true;
            } else {
                status = DownloadWorker.STATUS_STOPED;
                this.stopRequested = true;
                interrupt();
            }
        }
    }

    /**
     * Sums downloadedSize over the outer workers array and scales it with integer division, so
     * 3,000 of 12,000 bytes gives 25; workers must be non-null and fileSize non-zero.
     */
    public int getDownloadedPercentage() {
        long totalDownloaded = 0;
        for(int i=0; i< workers.length; i++){
            totalDownloaded += workers[i].getDownloadedSize();
        }
        int percentage = (int)(totalDownloaded * 100 / fileSize);
        return percentage;
    }

    /**
     * dstPath receives the folder, not the full file path.
     */
    public  DownloaderInfo getDownloaderInfo(){
        DownloaderInfo dinfo = new DownloaderInfo();
        dinfo.downloadId=this.downloadId;
        dinfo.url=this.downloadURL;
        dinfo.dstPath=this.targetFolder;
        dinfo.fileName=this.targetFileName;
        dinfo.fileSize =this.fileSize;
        return dinfo;
    }

    /**
     * Runs on the ProgressSaver thread once every worker reports completed; onComplete is called
     * after the rename attempt.
     */
    protected void handleDownloadCompleted() {
        renameTempFileToTargetFile();
        workers = null;
        if (downloadCallback != null) {
            downloadCallback.onComplete(downloadId);
        }
    }

    /**
     * The log line is written only when a callback is set; every shown caller passes -1.
     */
    protected void handleDownloadFailed(int errorCode) {
        if (downloadCallback != null) {
            LogUtil.e(TAG,"handleDownloadFailed - " + errorCode);
            downloadCallback.onError(downloadId,errorCode);
        }
        workers = null;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }


    /**
     * The length is read from the Content-Length header as a long, and a missing length is
     * reported as a failure. If the finished file already has that length, start() returns without
     * any callback.
     */
    public void start(int startThreadCount) {
        LogUtil.d(TAG, "<start> threadNum=" + startThreadCount);
        mState = STATE_INITIALIZING;
        try{
            URL url = new URL(this.downloadURL);
            // No request method is set, so the header read below performs a GET; the connection is
            // dropped right after, without reading the body.
            URLConnection conn = url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            String lengthField = conn.getHeaderField("Content-Length");
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            // A non-numeric header throws NumberFormatException, which the catch below handles
            // like any other failure.
            fileSize = lengthField != null ? Long.parseLong(lengthField.trim()) : -1;
            LogUtil.d(TAG, "<start> totalfilesize = "+fileSize);
            if (fileSize < 0) {
                throw new IOException("Unknown content length");
            }

            // mState was just set to initializing, so this check differs only when stop() has set
            // it to stopped meanwhile.
            if (downloadCallback != null && mState != STATE_STOPPED) {
                downloadCallback.onFileSize(downloadId,fileSize);
            }
        } catch(Exception e) {
            e.printStackTrace();
            mState = STATE_STOPPED;
            handleDownloadFailed(-1);
            return ;
        }
        //Check completed
        if (checkIfFileDownloadCompleted()) {
            // An already finished target leaves mState at initializing and starts no threads.
            return ;
        }

        if (mState != STATE_STOPPED) {
            // A new ProgressSaver is created on each start(), since a Thread object can be started
            // only once.
            progressSaver = new ProgressSaver(downloadURL, instanceID);

            restoreDownloaders();
            // restoreDownloaders adopts the saver's array only when it is non-null; fresh ranges
            // are built when the outer array is still null.
            if (workers == null) {
                clearDownloadedFile();
                createDownloaders(startThreadCount);
            }

            mState = STATE_INITIALIZING;
            // Must precede startAllDownloaders, because the saver's first pass reads
            // workers.length.
            progressSaver.setWorkers(workers);

            startAllDownloaders();
        }
    }

    /**
     * Blocks until every worker thread has ended; the poller then sees stopped workers and exits
     * without a callback. Without a saver, that is if start() never reached thread creation, only
     * mState changes.
     */
    public void stop() {
        LogUtil.d(TAG, "<stop>");
        if(progressSaver != null){
            progressSaver.stopAll();
        }

        mState = STATE_STOPPED;
    }

    private void restoreDownloaders() {
        DownloadWorker temp[] = this.progressSaver.getWorkers();
        if (temp != null) {
            workers = temp;
        }
    }

    private void clearDownloadedFile() {

    }

    /**
     * Workers are started before the poller, but its first pass can still see a worker in
     * STATUS_INIT; checkProgress treats that as neither done nor downloading and returns 0.
     */
    private void startAllDownloaders() {
        LogUtil.d(TAG, "<startAllDownloaders> mState=" + mState);
        for (int i = 0; i < workers.length; i++) {
            LogUtil.i(TAG, "Start start thread from: " + workers[i].getStartPosition() + " to " + workers[i].getEndPosition());
            workers[i].start();
        }
        // 启动进度保存子线程
        progressSaver.start();
        mState = STATE_STARTED;
    }
}
