package com.dravaren.vtbrsdk;

import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IInitializeListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.VTBRBookDataModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Writes down every SDK callback as a short line. */
public class RecordingListener implements IInitializeListener, IRecognizeListener, IDownloadListener, IAudioStateListener {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile VTBRBookDataModel lastPage;
    public boolean interceptBookInfo;

    public boolean has(String event) {
        return events.contains(event);
    }

    public long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    @Override public void onInitSuccess() { events.add("init ok"); }
    @Override public void onInitFail(int code, String msg) { events.add("init fail " + code); }
    @Override public boolean onRecognizeSuccess(VTBRBookDataModel page) {
        lastPage = page;
        events.add("page " + page.bookId + "/" + page.pageId);
        return false;
    }
    @Override public void onRecognizeFail(int code, String msg) { events.add("recognize fail " + code); }
    @Override public boolean onGetBookInfoSuccess(int bookId, boolean needUpdate) {
        events.add("book " + bookId + (needUpdate ? " update" : " ready"));
        return interceptBookInfo;
    }
    @Override public void onGetBookInfoFail(int code, String msg) { events.add("book fail " + code); }
    @Override public void onDownloadPrepare(int bookId, boolean fg) { events.add("prepare " + bookId); }
    @Override public void onDownloadStart(int bookId, boolean fg) { events.add("download " + bookId); }
    @Override public void onDownloading(int progress, int bookId, boolean fg) { }
    @Override public void onDownloadEnd(int bookId, boolean fg) { events.add("downloaded " + bookId); }
    @Override public void onDownloadFail(int bookId, boolean fg) { events.add("download fail " + bookId); }
    @Override public void onUnzipStart(int bookId, boolean fg) { }
    @Override public boolean onUnzipComplete(int bookId, boolean fg) { events.add("unzipped " + bookId); return false; }
    @Override public void onUnzipError(int bookId, String msg, boolean fg) { events.add("unzip fail " + bookId); }
    @Override public void onPageAudioStart(int pageId) { events.add("audio " + pageId); }
    @Override public void onPageAudioComplete(int pageId) { }
    @Override public void onSysAudioComplete(int audioId) { }
}
