/*
 * Locates, parses and plays a book's downloaded audio config. loadAudioConfig reads the book's
 * JSON config with Gson and caches three things: the result, its directory and the book id.
 * checkBookAudioResUpdatable and getBookZhengWenPageSizes both call it. playPageAudio reads that
 * cache to build an AudioConfig of background, effect and voice items for one page and posts it to
 * VTAudioCtrl. The cache holds one book at a time, so the right book must be loaded before
 * playPageAudio runs.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dravaren.basesdk.network.entity.BookInfoEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioConfig;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.model.AudioBean;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.dravaren.vtbrsdk.utils.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BookAudioWrapper
{
    private static final String TAG = BookAudioWrapper.class.getSimpleName();

    /**
     * Extra effect added on cover pages. Its path is the bare file name with no directory prefix,
     * and its priority 500 is below the 600 given to page items.
     */
    public static final AudioItem SYS_BR_EF_COVER = new AudioItem.Builder().setFilePath("sys_br_ef_cover.mp3").setPriority(500).build();

    /**
     * Config parsed by the latest load that reached the parse step. It is set to null just before
     * parsing, so it stays null when the file cannot be opened, and is left unchanged when the
     * path or file is missing.
     */
    @Nullable
    private AudioBean mAudioBean;
    private Context   mContext;
    private String    mConfigDirPath;
    /**
     * Book id passed to the latest loadAudioConfig, stored even when that load fails;
     * playPageAudio posts audio under this id.
     */
    private int       mCurBookId;

    public BookAudioWrapper(Context context) {
        mContext = context;
    }

    /**
     * Returns true when the book's resources need downloading: there is no files path, no
     * unzip.txt marker in it, no loadable config, or a newer server timestamp. The load also
     * replaces the cached config, so a later playPageAudio uses this book.
     */
    public synchronized boolean checkBookAudioResUpdatable(BookInfoEntity bookInfo) {
        int bookId = bookInfo.getBookId();
        // 判断当前书籍音频资源有无下载
        String path = PathUtil.getBookFilesPath(mContext, bookId);
        if (null == path) {
            return true;
        }
        File file = new File(path, "unzip.txt");
        if (!file.exists()) {
            return true;
        }
        // 判断当前书籍音频资源有无更新
        AudioBean audioBean = loadAudioConfig(bookId);
        if (audioBean == null) {
            return true;
        }
        if (mAudioBean == null) {
            return true;
        }
        LogUtil.i(TAG, "serverTimestamp=" + bookInfo.getTimestamp() + ", localTimestamp=" + mAudioBean.getTimestame());
        return checkTimeStamp(bookInfo.getTimestamp(), mAudioBean.getTimestame());
    }

    /**
     * Counts pages whose type is PAGE_TYPE_ZHENGWEN. It uses the cached config when that already
     * belongs to bookId, and otherwise loads one, which replaces the cache. Returns 0 when no
     * config can be loaded. Pages of types 1, 5, 5, 8 give 2.
     */
    public int getBookZhengWenPageSizes(int bookId) {
        AudioBean audioBean;
        if (mAudioBean != null && mAudioBean.getBook().getBookId() == bookId) {
            audioBean = mAudioBean;
        } else {
            audioBean = loadAudioConfig(bookId);
        }
        if (null == audioBean) {
            return 0;
        }
        int sum = 0;
        for (AudioBean.PagesBean page : audioBean.getPages()) {
            if (page.getType() == VTRecognizeMgr.PAGE_TYPE_ZHENGWEN) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Returns the parsed config, or null when the path is null, the file is absent or it cannot be
     * opened. In the first two cases only the book id is cached.
     */
    public AudioBean loadAudioConfig(int bookId) {
        mCurBookId = bookId;
        String path = PathUtil.getBookAudioConfigPath(mContext, bookId);
        if (null == path) {
            LogUtil.e(TAG, "filePath is null");
            return null;
        }
        LogUtil.d(TAG, "filePath=" + path);
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.e(TAG, "configFile isn't exist");
            return null;
        }
        mConfigDirPath = file.getParent();
        mAudioBean = null;
        JsonReader reader = null;
        // The finally block closes the reader on every exit from this try, including the return
        // from the catch.
        try {
            reader = new JsonReader(new FileReader(file));
            mAudioBean = new Gson().fromJson(reader, AudioBean.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "exception: " + e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "exception: " + e.getMessage());
                }
            }
        }
        return mAudioBean;
    }

    /**
     * Builds and posts one page's audio from the cached config. Nothing happens when no config is
     * cached or no page matches pageId, and only the first matching page is used. Each item's path
     * is mConfigDirPath plus its file name, and a loop value of 1 turns looping on.
     */
    public void playPageAudio(int pageId, int bookType) {
        LogUtil.d(TAG, "pageId=" + pageId + ", pageType=" + bookType);
        AudioConfig audioConfig = new AudioConfig();
        if (mAudioBean == null) {
            return;
        }
        for (AudioBean.PagesBean item : mAudioBean.getPages()) {
            if (pageId == item.getPageId()) {
                // 背景音乐
                for (AudioBean.PagesBean.BgMusicBean bgMusicBean : item.getBgMusic()) {
                    String fileName = bgMusicBean.getFileName();
                    float startTime = bgMusicBean.getStartAt_f();
                    AudioItem item1 = new AudioItem.Builder()
                            .setFilePath(mConfigDirPath + File.separator + fileName)
                            .setLoop(bgMusicBean.getLoop() == 1)
                            .setStartTime(startTime)
                            .setLocal(false)
                            .setPriority(600)
                            .build();
                    audioConfig.setBgmAudio(item1);
                }
                // 环境音效
                for (AudioBean.PagesBean.EffectSoundBean effectSoundBean : item.getEffectSound()) {
                    String fileName = effectSoundBean.getFileName();
                    float startTime = effectSoundBean.getStartAt_f();
                    AudioItem item1 = new AudioItem.Builder()
                            .setFilePath(mConfigDirPath + File.separator + fileName)
                            .setLoop(effectSoundBean.getLoop() == 1)
                            .setStartTime(startTime)
                            .setLocal(false)
                            .setPriority(600)
                            .build();
                    audioConfig.putEffectAudio(item1);
                }
                // Adds the built-in cover effect after the page's own effects when bookType equals
                // PAGE_TYPE_FENGMIAN.
                if (bookType == VTRecognizeMgr.PAGE_TYPE_FENGMIAN) {
                    audioConfig.putEffectAudio(SYS_BR_EF_COVER);
                }
                // 语音
                for (AudioBean.PagesBean.VoiceBean voiceBean : item.getVoice()) {
                    String fileName = voiceBean.getFileName();
                    float startTime = voiceBean.getStartAt_f();
                    AudioItem item1 = new AudioItem.Builder()
                            .setFilePath(mConfigDirPath + File.separator + fileName)
                            .setLoop(voiceBean.getLoop() == 1)
                            .setStartTime(startTime)
                            .setLocal(false)
                            .setPriority(600)
                            .setId(pageId)
                            .build();
                    audioConfig.putVoiceAudio(item1);
                }
                audioConfig.priority = 600;
                // Posts under mCurBookId, the book last loaded, not a book id given by the caller.
                VTAudioCtrl.getInstance().postPageAudios(mCurBookId, pageId, audioConfig);
                break;
            }
        }
    }

    /**
     * Strictly greater, so equal values mean no update: server 1700 and local 1600 give true, 1600
     * and 1600 give false.
     */
    private boolean checkTimeStamp(long serverTimestamp, long localTimestamp) {
        if (serverTimestamp > localTimestamp) {
            return true;
        } else {
            return false;
        }
    }
}
