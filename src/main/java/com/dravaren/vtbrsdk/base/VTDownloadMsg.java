/*
 * Thin front over an AbstractVTDownload. Each call is passed to it when one was given and
 * otherwise does nothing, with hasCurrentTask reporting false.
 */
package com.dravaren.vtbrsdk.base;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

public class VTDownloadMsg {

    private static final String TAG = VTDownloadMsg.class.getSimpleName();

    private AbstractVTDownload mAbstractVTDownload;

    public boolean hasCurrentTask(int url){
        if (mAbstractVTDownload != null){
            return mAbstractVTDownload.hasCurrentTask(url);
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public void startDownload(@NonNull String url, int type, String comment, int imgType) {
        if (mAbstractVTDownload != null) {
            mAbstractVTDownload.startDownload(url, type, comment, imgType);
        }
    }

    public void stopDownload(int url) {
        if (mAbstractVTDownload != null) {
            mAbstractVTDownload.stopDownload(url);
        }
    }

    public void stopDownloadAll(boolean forceClearQueue) {
        if (mAbstractVTDownload != null) {
            mAbstractVTDownload.stopDownloadAll(forceClearQueue);
        }
    }

    /**
     * The implementation is fixed at construction, and a null argument turns every method into a
     * no-op.
     */
    public VTDownloadMsg(AbstractVTDownload abstractVTDownload) {
        this.mAbstractVTDownload = abstractVTDownload;
    }

    /**
     * Forwards detachment to the implementation. This object keeps its reference afterwards, so
     * later calls still reach it.
     */
    public void onDetach() {
        if (mAbstractVTDownload != null)
            mAbstractVTDownload.onDetach();
    }

}
