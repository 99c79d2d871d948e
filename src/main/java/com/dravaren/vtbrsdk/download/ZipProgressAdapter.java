/*
 * Bridges each ZipEntryExtractor to its ZipUtils. Byte counts are added to the shared sumsize
 * under the static ZipUtils lock and turned into a percentage for the progress callback. A failure
 * clears the listen flag that unzipMultiThread checks.
 */
package com.dravaren.vtbrsdk.download;

import com.dravaren.vtbrsdk.download.listener.ZipProgressCallback;

class ZipProgressAdapter implements ZipUtils.UnzipCallBack {

    final ZipUtils utils;
    final ZipProgressCallback progressCallback;

    ZipProgressAdapter(ZipUtils utils, ZipProgressCallback progressCallback) {
        this.utils = utils;
        this.progressCallback = progressCallback;
    }
    @Override
    public void getUnzipSize(long size) {
        int percent=0;
        ZipUtils.lock.lock();  // 加锁
        try {
            utils.sumsize += size;
            
            if(progressCallback !=null){
                // For example, 1,000 of 4,000 bytes gives 25; totalsize must be above 0 whenever a
                // callback is set.
                percent=(int)(utils.sumsize*100/utils.totalsize);
                progressCallback.progressUpdate(percent);
            }
        } finally {
            ZipUtils.lock.unlock();
        }

    }

    @Override
    public void unzipFailed() {
        utils.listen = false;
    }
}
