/*
 * Drives recognition for picture books: while recognition is enabled, each camera preview frame is
 * sent to VTBaseSDKManager, and each result updates the current book and page. A new book, or a
 * cover page of the current book, triggers a book info request. Its answer either plays the page's
 * cached audio through BookAudioWrapper or starts a resource download; other new pages play
 * directly. Download and unzip callbacks go to the download listener along with whether the book
 * is the current one, and a finished unzip plays the current page. startRecognize must run first,
 * because the callbacks return early while canRecognize is false.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.api.BookInfoCallback;
import com.dravaren.basesdk.api.RecognizeCallback;
import com.dravaren.basesdk.network.entity.BookInfoEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.base.AbstractVTDownload;
import com.dravaren.vtbrsdk.base.RealVTDownload;
import com.dravaren.vtbrsdk.base.VTDownloadMsg;
import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.AudioBean;
import com.dravaren.vtbrsdk.model.VTBRBookDataModel;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.FileUtils;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.dravaren.vtbrsdk.utils.PathUtil;
import com.dravaren.vtbrsdk.utils.StorageUtils;

import java.io.File;

public class VTRecognizeMgr implements AbstractVTCameraCtrl.ICameraPreviewCallback, RecognizeCallback, BookInfoCallback, AbstractVTDownload.IVTDownloadCallback
{
    /**
     * Page type codes compared with the type in recognition results and in the audio config pages.
     */
    public static final int PAGE_TYPE_FENGMIAN  = 1;
    public static final int PAGE_TYPE_ZHENGWEN  = 5;
    public static final int PAGE_TYPE_FENGDI    = 8;

    private static final String TAG = VTRecognizeMgr.class.getSimpleName();

    /**
     * Free-space threshold for downloads: 100 * 1024 * 1024 = 104,857,600 bytes. Below it, old
     * entries are deleted before a download starts.
     */
    public static int USABLESPACE = 100 * 1024 * 1024;

    private Context                  mContext;
    private VTBaseSDKManager mVTBaseSDKMgr;
    private BookAudioWrapper          mBookAudioWrapper;
    private IRecognizeListener       mRecognizeListener;
    private IDownloadListener        mDownloadListener;
    private IAudioStateListener      mAudioStateListener;
    private VTAudioCtrl              mVTAudioCtrl;
    private RecognizeEntity.BrsBean.DataBean.BookBean    mBookInfo;
    /**
     * Gate for recognition and download handling; set by startRecognize, cleared by stopRecognize
     * and exit.
     */
    private boolean                  canRecognize;
    /**
     * An id of -1 means nothing is current, and a page id of -1 makes the next result count as a
     * new page. mCurPageType starts at 0.
     */
    private int                      mCurBookId, mCurPageId, mCurPageType;
    /**
     * Guards the mCurBookId updates in onRecognizeSuccess and onGetBookFail.
     */
    private final Object lock = new Object();
    private VTDownloadMsg            mVTDownloadMsg;

    public VTRecognizeMgr(Context context) {
        mContext = context;
        mVTBaseSDKMgr = VTBaseSDKManager.getInstance();
        RealVTDownload realVTDownload = new RealVTDownload(context, this);
        mVTDownloadMsg = new VTDownloadMsg(realVTDownload);
        mBookAudioWrapper = new BookAudioWrapper(context);
        canRecognize = false;
        mCurBookId = -1;
        mCurPageId = -1;
        mVTAudioCtrl = VTAudioCtrl.getInstance();
    }

    /**
     * Asks the base SDK for book info with this object as callback, so the answer comes back
     * through onGetBookSuccess or onGetBookFail. Skipped while recognition is off.
     */
    private void handleNewBook(int bookId) {
        if (canRecognize) {
            mVTBaseSDKMgr.getBookInfo(bookId, this);
        }
    }

    private void handleNewPage(int pageId, int bookType) {
        LogUtil.d(TAG, "pageId=" + pageId + ", pageType=" + bookType);
        if (canRecognize) {
            mBookAudioWrapper.playPageAudio(pageId, bookType);
        }
    }

    private boolean isForeground(int bookId) {
        return bookId == mCurBookId;
    }

    private boolean isNewBook(int bookId) {
        return mCurBookId != bookId;
    }

    private boolean isNewPage(int pageId) {
        return mCurPageId != pageId;
    }

    /**
     * Loading the config also replaces the wrapper's cached config and its current book id, which
     * later playback relies on.
     */
    public boolean checkBookResExists(int bookId) {
        AudioBean audioBean = mBookAudioWrapper.loadAudioConfig(bookId);
        return audioBean != null;
    }

    /**
     * Only requests book info and does nothing while recognition is off; any download follows from
     * onGetBookSuccess.
     */
    public void downloadBookRes(int bookId) {
        handleNewBook(bookId);
    }

    /**
     * Clears the current book and page so the next result counts as a new book; unlike
     * stopRecognize it does not call stopDownloadAll.
     */
    public void exit() {
        canRecognize = false;
        mCurBookId = -1;
        mCurPageId = -1;
    }

    public boolean isCanRecognize() {
        return canRecognize;
    }

    /**
     * This and the other download callbacks return early while recognition is off. Each passes the
     * listener whether the book is the current one.
     */
    @Override
    public void onComplete(int bookId, DownloaderInfo info, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadEnd(bookId, isForeground(bookId));
        }
    }

    @Override
    public void onError(int bookId, int status, DownloaderInfo info, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFail(bookId, isForeground(bookId));
        }
        // Clears the current page and re-uploads a frame, so the next result for the same book is
        // handled as a new page.
        reRecognize();
    }

    @Override
    public void onFileSize(int bookId, long size, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStart(bookId, isForeground(bookId));
        }
    }

    @Override
    public void onGetBookFail(int statusCode, String msg) {
        // Lets the next result for this book request its info again.
        synchronized (lock) {
            mCurBookId = -1;
        }
        if (!canRecognize) {
            return;
        }
        if (mRecognizeListener != null) {
            mRecognizeListener.onGetBookInfoFail(statusCode, msg);
        }
    }

    @Override
    public void onGetBookSuccess(BookInfoEntity bookInfo) {
        // The wrapper check loads the book's config as a side effect. So when no update is needed,
        // playPageAudio plays from that config, using the page last stored by onRecognizeSuccess.
        // A listener returning true takes over, and nothing else is done.
        if (canRecognize) {
            if (bookInfo == null) {
                return;
            }
            LogUtil.i(TAG, "bookInfo=" + bookInfo.getBookId() + ", " + bookInfo.getName());
            boolean needUpdate = mBookAudioWrapper.checkBookAudioResUpdatable(bookInfo);
            boolean isIntercepted = false;
            if (mRecognizeListener != null) {
                isIntercepted = mRecognizeListener.onGetBookInfoSuccess(bookInfo.getBookId(), needUpdate);
            }
            LogUtil.d(TAG, "isIntercepted=" + isIntercepted);
            if (isIntercepted) {
                return;
            }
            if (!needUpdate) {
                LogUtil.d(TAG, "book[" + bookInfo.getBookId() + "] don't need download");
                mBookAudioWrapper.playPageAudio(mCurPageId, mCurPageType);
            } else {
                // An existing task for this book keeps a second download from starting.
                if (mVTDownloadMsg.hasCurrentTask(bookInfo.getBookId())) {
                    LogUtil.w(TAG, "download task[" + bookInfo.getBookId() + "] has exist.");
                    return;
                }
                String downloadDir = PathUtil.getAppFilesDirPath(mContext);
                long usableSpace = StorageUtils.getUsableSpace(downloadDir);
                LogUtil.d(TAG, "usableSpace=" + (usableSpace / (1024*1024)));
                // Deletes the first half of the entries in the files dir, in the order
                // FileUtils.orderByDate returns, rounding down: 7 entries delete 3, 1 entry
                // deletes none.
                if (usableSpace < USABLESPACE) {
                    LogUtil.w(TAG, "No enough storage");
                    File[] fList = FileUtils.orderByDate(downloadDir);
                    for (int i = 0; i < fList.length / 2; i++) {
                        File file = fList[i];
                        LogUtil.w(TAG, "deleteDir: " + file.getAbsolutePath());
                        FileUtils.deleteDir(file);
                    }
                }
                LogUtil.d(TAG, "url=" + bookInfo.getResourceDownloadURL());
                // Progress and results of this download come back through this class's
                // IVTDownloadCallback methods.
                mVTDownloadMsg.startDownload(bookInfo.getResourceDownloadURL(), 2, PathUtil.getDownloadDirPath(mContext), bookInfo.getBookId());
            }
            return;
        }
    }

    @Override
    public void onPreview(byte[] data) {
        if (canRecognize) {
            // 发送图片
            mVTBaseSDKMgr.recognizeFrame(data, false, this);
        }
    }

    @Override
    public void onProgress(int bookId, int progress, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloading(progress, bookId, isForeground(bookId));
        }
    }

    @Override
    public void onRecognizeFail(int statusCode, String msg) {
        LogUtil.d(TAG, "code=" + statusCode + ", msg=" + msg);
        if (!canRecognize) {
            return;
        }
        if (mRecognizeListener != null) {
            mRecognizeListener.onRecognizeFail(statusCode, msg);
        }
    }

    @Override
    public void onRecognizeSuccess(RecognizeEntity.BrsBean rb, long elapsedTime) {
        if (!canRecognize) {
            return;
        }
        boolean isIntercepted = false;
        VTBRBookDataModel bookDataModel = new VTBRBookDataModel();
        bookDataModel.elapsedTime = elapsedTime;
        // A result without data or page still reaches the listener, with only elapsedTime filled
        // in. Its return value is ignored, and the current book and page stay unchanged.
        if (rb.getData() == null || rb.getData().getPage() == null) {
            LogUtil.i(TAG, "bad result");
            if (mRecognizeListener != null) {
                mRecognizeListener.onRecognizeSuccess(bookDataModel);
            }
            return;
        }
        bookDataModel.bookId = rb.getData().getPage().getBookId();
        bookDataModel.pageId = rb.getData().getPage().getPageId();
        bookDataModel.pageType = rb.getData().getPage().getType();
        bookDataModel.pagination = rb.getData().getPage().getPagination();
        bookDataModel.physicalIndex = rb.getData().getPage().getPhysicalIndex();
        bookDataModel.extraData = rb.getData().getPage().getExtraData();
        // Book info is kept from the last result that carried it, so results without a book reuse
        // the earlier one.
        if (rb.getData().getBook() != null) {
            mBookInfo = rb.getData().getBook();
        }
        bookDataModel.bookInfo = mBookInfo;
        if (mRecognizeListener != null) {
            isIntercepted = mRecognizeListener.onRecognizeSuccess(bookDataModel);
        }
        LogUtil.d(TAG, "isIntercepted=" + isIntercepted);
        // When the listener intercepts, the current book and page are not updated either.
        if (isIntercepted) {
            return;
        }
        // Example with current book 12, page 3. A result for book 20 requests its info, and book
        // 12 page 4 of type 5 plays page 4 directly. Book 12 page 4 of type 1 requests book 12's
        // info again, and book 12 page 3 does nothing. The new ids are stored in every case.
        synchronized (lock) {
            if (isNewBook(bookDataModel.bookId)) {
                LogUtil.i(TAG, "new book");
                handleNewBook(bookDataModel.bookId);
                BehaviorTracker.getInstance().track(bookDataModel.bookId, bookDataModel.pageId, bookDataModel.pageType, 0);
            } else if (isNewPage(bookDataModel.pageId)) {
                BehaviorTracker.getInstance().track(bookDataModel.bookId, bookDataModel.pageId, bookDataModel.pageType, 0);
                LogUtil.i(TAG, "new page");
                if (bookDataModel.pageType == PAGE_TYPE_FENGMIAN) {
                    handleNewBook(bookDataModel.bookId);
                } else {
                    handleNewPage(bookDataModel.pageId, bookDataModel.pageType);
                }
            } else {
                LogUtil.i(TAG, "same page");
            }
            mCurBookId = bookDataModel.bookId;
            mCurPageId = bookDataModel.pageId;
            mCurPageType = bookDataModel.pageType;
        }
    }

    @Override
    public void onStart(int bookId, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadPrepare(bookId, isForeground(bookId));
        }
    }

    @Override
    public void onUnzipComplete(int bookId, DownloaderInfo downloadVO, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onUnzipComplete(bookId, isForeground(bookId));
        }
        // Plays the current page only if the unzipped book is still the current one. playPageAudio
        // reloads the config, so the freshly unzipped files are used.
        if (!isNewBook(bookId) && canRecognize) {
            playPageAudio(mCurBookId, mCurPageId, mCurPageType);
        }
    }

    @Override
    public void onUnzipError(int bookId, String errorMsg, DownloaderInfo downloadVO, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onUnzipError(bookId, errorMsg, isForeground(bookId));
        }
    }

    @Override
    public void onUnzipStart(int bookId, DownloaderInfo downloadVO, int errorCode) {
        if (!isCanRecognize()) {
            return;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onUnzipStart(bookId, isForeground(bookId));
        }
    }

    /**
     * Plays when checkBookResExists(bookId) is true and returns whether playback was requested.
     */
    public boolean playPageAudio(int bookId, int newPageId, int newPageType) {
        // checkBookResExists loads this book's config into the wrapper, which the wrapper's
        // playPageAudio then reads; the result is false when no config can be loaded.
        if (checkBookResExists(bookId)) {
            mBookAudioWrapper.playPageAudio(newPageId, newPageType);
            return true;
        }
        return false;
    }

    /**
     * Keeping mCurBookId while clearing mCurPageId makes the next result for the same page be
     * handled as a new page instead of being ignored.
     */
    public void reRecognize() {
        if (mCurPageId != -1) {
            mCurPageId = -1;
        }
        mVTBaseSDKMgr.reUploadFrame();
    }

    public void setAudioStateListener(IAudioStateListener listener) {
        mAudioStateListener = listener;
    }

    public void setDownloadListener(IDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setRecognizeListener(IRecognizeListener listener) {
        mRecognizeListener = listener;
    }

    /**
     * Enables recognition, calls stopDownloadAll, then clears the current page and re-uploads a
     * frame so handling starts from a fresh result.
     */
    public void startRecognize() {
        canRecognize = true;
        mVTDownloadMsg.stopDownloadAll(true);
        reRecognize();
    }

    public void stopRecognize() {
        // Once this is false, the download and recognition callbacks return early, so results of
        // work still in flight are dropped.
        canRecognize = false;
        mVTDownloadMsg.stopDownloadAll(true);
    }
}
