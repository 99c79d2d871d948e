/*
 * Runnable that writes a single zip entry to disk on a pool thread for ZipUtils.unzipMultiThread,
 * counting the bytes it copies. The entry's input stream is opened in the constructor, on the
 * submitting thread, so an unreadable entry fails before any task exists. run() turns an
 * IOException from the copy into unzipFailed on the callback, then, in its finally block, releases
 * the shared latch.
 */
package com.dravaren.vtbrsdk.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes one ZipEntry under destDir. A failed write is reported to the callback; the latch is
 * always counted down and the byte count reported, even after a failure.
 */
class ZipEntryExtractor implements Runnable {
    private ZipEntry entry;
    private String destDir;
    private ZipUtils.UnzipCallBack callback;
    private long bytesWritten = 0;
    private BufferedInputStream input;
    private CountDownLatch latch;
    public ZipEntryExtractor(CountDownLatch latchEx, ZipFile zipFile, ZipEntry entryEx, String entryDestDir, ZipUtils.UnzipCallBack c)
            throws IOException {
        this.callback = c;
        this.entry = entryEx;
        this.destDir = entryDestDir;
        this.latch = latchEx;
        this.input = new BufferedInputStream(zipFile.getInputStream(entryEx));
    }
    /**
     * Canonical paths resolve '..' and links: under /out, an entry ../x resolves to /x, fails the
     * /out/ prefix test and throws. Appending the separator to the prefix keeps a sibling such as
     * /outside from passing as inside /out.
     */
    private static File resolveEntry(String dir, String entryName) throws IOException {
        String base = new File(dir + File.separator).getCanonicalPath();
        File target = new File(dir + File.separator + entryName);
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return target;
    }
    /**
     * Directory entries write nothing and leave bytesWritten at 0; parent directories are not
     * created here, because ZipUtils creates them before submitting tasks.
     */
    public void extractEntry(ZipEntry entry, String dir) throws IOException {
        byte[] buf = new byte[8192];
        int cnt = 0;
        if (!entry.isDirectory()) {
            String name = entry.getName();
            // fix file name encode issue
            final String charSetFrom = "GBK";
            // Encodes the name as GBK and decodes the bytes with the same charset; the
            // containment check runs on the result.
            name = new String(name.getBytes(charSetFrom), charSetFrom);
            FileOutputStream db = new FileOutputStream(resolveEntry(dir, name));
            BufferedOutputStream output = new BufferedOutputStream(db, 8192);
            try {
                while ((cnt = input.read(buf, 0, 8192)) != -1) {
                    // The running total is reported once, from run's finally block.
                    this.bytesWritten += cnt;
                    output.write(buf, 0, cnt);
                }
                output.flush();
            } finally {
                output.close();
            }
            input.close();
        }
    }
    @Override
    public void run() {
        try {
            extractEntry(entry, destDir);
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.unzipFailed();
            }
            try {
                input.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } finally {
            // countDown comes before getUnzipSize, so the thread waiting on the latch can resume
            // while this size report is still running.
            latch.countDown();
            try {
                if (callback != null) {
                    callback.getUnzipSize(bytesWritten);
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
