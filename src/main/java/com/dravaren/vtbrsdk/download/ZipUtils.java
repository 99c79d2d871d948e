/*
 * Extracts a zip archive into a directory, either streaming it on the calling thread with
 * ZipInputStream or with one ZipEntryExtractor task per entry on a small thread pool. Both paths
 * check every entry with resolveEntry, so no file lands outside the output directory. Both report
 * progress as a percentage of the summed uncompressed entry sizes. The multi-threaded path keeps
 * its entry list, latch, totalsize, sumsize and listen flag in instance fields shared with the
 * tasks through ZipProgressAdapter.
 */
package com.dravaren.vtbrsdk.download;

import com.dravaren.vtbrsdk.download.listener.ZipProgressCallback;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static final String TAG = "ZipUtils";
    public static int threadCount;

    /**
     * Static, so progress updates from all ZipUtils instances serialise on this one lock.
     */
    static Lock lock = new ReentrantLock();
    private CountDownLatch latch;
    private List<ZipEntry> entries = new ArrayList<>();
    long totalsize = 0;         // total uncompressed size of all entries
    long sumsize = 0;           // decompress file size;
    public int  fileCounts = 0; // Number of files 
    boolean listen =true;       // false once an entry could not be opened or written
    private int num =0;

    public static interface UnzipCallBack {
        void getUnzipSize(long size);

        void unzipFailed();
    } 

    /**
     * Same canonical-prefix test as in ZipEntryExtractor, but it throws ZipException, which
     * unzipSingleThread rethrows unchanged.
     */
    private static File resolveEntry(String outputDirectory, String entryName) throws IOException {
        String base = new File(outputDirectory + File.separator).getCanonicalPath();
        File target = new File(outputDirectory + File.separator + entryName);
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Sums ZipEntry.getSize over the archive's entries, where an entry of unknown size adds -1; on
     * an IOException it returns what was summed so far, or 0 when the file cannot be opened.
     */
    public static long getZipTrueSize(String filePath) {

        long size = 0;
        try {
            try (ZipFile f = new ZipFile(filePath)) {
            Enumeration<?> en = f.entries();
            while (en.hasMoreElements()) {
                size +=((ZipEntry) en.nextElement()).getSize();
            }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Streams entries in archive order and reports a running percentage after each read of up to 1
     * KiB, for example 512 of 2,048 bytes gives 25. The total comes from a separate getZipTrueSize
     * pass, so the archive is opened twice.
     */
    public static void unzipSingleThread(String zipFileName, String outputDirectory, ZipProgressCallback callback) throws IOException {
        int BUFFER = 1024;
        FileInputStream fileIn = null;
        ZipInputStream zipIn = null;
        ZipEntry zipEntry = null;
        FileOutputStream fileOut = null;
        File file = null;
        long sum =0;                    // 已解压的字节数
        long totalsize = getZipTrueSize(zipFileName);
        int percent =0;
        try {
            fileIn = new FileInputStream(zipFileName);
            zipIn = new ZipInputStream(fileIn);
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 去除末尾的 /
                    String tmp = entryName.substring(0, entryName.length() - 1);
                    // The trimmed name still goes through resolveEntry, so directory entries are
                    // checked too.
                    resolveEntry(outputDirectory, tmp).mkdirs();
                    continue;
                }
                else { // 如果是文件，则新建文件，并写入
                    file = resolveEntry(outputDirectory, entryName);
                    // Parents are created for every file, so archives without directory entries
                    // still extract.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    fileOut = new FileOutputStream(file);
                    int readedBytes;
                    byte buf[] = new byte[BUFFER];

                    while ((readedBytes = zipIn.read(buf)) != -1) {
                        sum += readedBytes;
                        percent =(int)(sum*100/totalsize);
                        if(callback !=null){
                            callback.progressUpdate(percent);
                        }
                        fileOut.write(buf, 0, readedBytes);
                        fileOut.flush();
                    }
                    fileOut.close();

                }
            }
        } catch (ZipException ze) {
            throw ze;
        } catch (IOException ioe) {
            throw ioe;
        }

        finally{
            // fileOut is closed again here; closing an already closed FileOutputStream has no
            // effect.
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (zipIn != null) {
                    zipIn.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception e2) {
            }
        }

    }

    /**
     * Validates every entry and pre-creates its directories, then extracts on a pool and blocks
     * until all entries have counted down. Throws when an entry could not be written.
     */
    public void unzipMultiThread(String zipFile, String outputDirectory, ZipProgressCallback callback)
            throws IOException {
        entries.clear();
        num =0;
        totalsize = 0;
        sumsize = 0;
        // make sure the output directory exists
        File outD = new File(outputDirectory);
        if (!outD.exists()) {
            outD.mkdirs();
        }

        // The ZipFile stays open for the extraction tasks; the private overload closes it after
        // the latch opens, and the catch below closes it when an entry fails the path check.
        ZipFile zf = new ZipFile(zipFile);
        Enumeration<?> zList = zf.entries();
        while (zList.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) zList.nextElement();
            try {
                // The check runs before the entry is added, so one escaping name aborts the call
                // before any file content is written.
                resolveEntry(outputDirectory, ze.getName());
            } catch (IOException e) {
                zf.close();
                throw e;
            }

            totalsize += ze.getSize();  // 累计解压后的总大小

            // Creates the directory entry itself with a single mkdir; the loop below creates its
            // parents.
            if (ze.isDirectory()) {

                String tmp = ze.getName().substring(0, ze.getName().length() - 1); // 去除末尾的 /
                String desDir = outputDirectory + File.separator + tmp;          // 构建一级目录
                File file2 = new File(desDir);
                file2.mkdir();
            }

            // make multiple depth directories
            if (ze.getName().length() > 0) {
                String parts[] = ze.getName().split("/");
                String dirPath = "";
                for (int detIdx=0; detIdx < parts.length; detIdx++) {
                    if (detIdx != (parts.length-1)) {
                        dirPath += parts[detIdx] + "/";
                        File targetDir = new File(outputDirectory + File.separator + dirPath);
                        if (!targetDir.exists()) {
                            targetDir.mkdir();
                        }
                    }
                }
            }

            // Directory entries are kept too, so each one still gets a task and a latch count.
            entries.add(ze);
            
        }
        
        // One count per entry, matched by one countDown per submitted task or per task whose
        // construction failed.
        latch = new CountDownLatch(entries.size());
        unzipMultiThread(zf, outputDirectory, callback);
        // listen turns false through ZipProgressAdapter.unzipFailed or through a failed submission
        // in the private overload.
        if (!listen) {
            throw new IOException("unzip failed: " + zipFile);
        }
    }


    /**
     * Runs the tasks on a pool of two threads with a queue of three. CallerRunsPolicy makes the
     * submitting thread run a task itself when both threads are busy and the queue is full, which
     * also slows submission. With ten entries, two tasks run on the pool, three wait, and the
     * sixth runs on this thread if none has finished yet.
     */
    private void unzipMultiThread(ZipFile zf, String outputDirectory, ZipProgressCallback callback) {

        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(3);                   // 使用阻塞排队，任务队列放在缓存里，线程超出核心线程数。
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.HOURS, queue, new ThreadPoolExecutor.CallerRunsPolicy());

        for (int i = 0; i < entries.size(); i++) {
            ZipEntry ze = entries.get(i);

            try {
                executor.execute(new ZipEntryExtractor(latch, zf, ze, outputDirectory, new ZipProgressAdapter(this,callback)));
            } catch (Exception e) {
                e.printStackTrace();
                listen =false;
                // Only the constructor throws IOException; then no task exists to count this entry down.
                if (e instanceof IOException) {
                    latch.countDown();
                }
            }

        }

        try {
            // 线程等待，直到解压完成
            latch.await();
            // Shutdown follows the wait, so every task has counted down by then; the 200 ms pause
            // comes before the zip file is closed.
            executor.shutdown();
            LogUtil.e(TAG,"解压完成");
            Thread.sleep(200);
            zf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
