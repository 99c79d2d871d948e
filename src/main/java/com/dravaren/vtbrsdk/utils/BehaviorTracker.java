/*
 * Records reading statistics per book and per page for a single shared reader, and uploads them as
 * JSON through the base SDK. track is the entry point: on each page change it stops the page
 * timer, may count one book read and upload, selects or creates the book and page entries, then
 * posts a timer-start message to a background HandlerThread. Counts build up in bookInfo and in
 * the current bookPageReadInfo/pageInfo pointers, which pageCountAdd updates. Uploads post a Gson
 * snapshot string of the current book, which jsonDataToServer reshapes and sends.
 */
package com.dravaren.vtbrsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;
import com.dravaren.basesdk.VTBaseSDKManagerExt;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**此类用来实现用户行为统计
 *内部用到一个HandlerThread来做消息的收发
 */

public class BehaviorTracker {

    private static final int PAGE_TYPE_FENGMIAN=1;
    private static final int PAGE_TYPE_ZHENGWEN=5;
    private static final int PAGE_TYPE_FENGDI=8;
    private static final int UPLOADDATA = 1000;//数据上传
    private static final int PAGETIMELOOP = 1001;//页面循环
    private static final int PAGETIMELOOPSTART = 1002;//页面循环开始
    private static final int ALLPAGES = 1003;
    private static final int UPLOADFAILED = 1004;
    private static final int STARTAUDIO=1;
    private static final int STOPAUDIO=2;
    private static final int IDLE=0;
    private HandlerThread mHandlerThread = null;
    private Handler workHandler = null;
    static final String TAG=BehaviorTracker.class.getSimpleName();
    /**
     * Book id as a string mapped to that book's stats; entries are created on first sight and the
     * whole map is dropped by a type-1 upload or by destory.
     */
    private HashMap<String,BookPageReadInfo> bookInfo;
    private static BehaviorTracker instance;

    //记录一次计时的页数和秒数
    int secondcounts=0;
    /**
     * Points at the entry of the page last passed to track; stays null until the first track call,
     * so pageCountAdd needs track to have run first.
     */
    PageInfo pageInfo;
    private BookPageReadInfo bookPageReadInfo;


    /**
     * Bit 0 is set by startPageAudio and each stopPageAudio adds 2; stopTimer resets it to IDLE on
     * every page change.
     */
    int STATE=0;

    /**
     * -1 means no page or book has been tracked yet; stopTrack puts the page back to -1.
     */
    private int mCurrentPage,mCurrentBook;
    private static final int VALIDPAGEREADTIME=5;


    private BehaviorTracker() {
            mHandlerThread = new HandlerThread("handlerThread");
            mHandlerThread.start();
            workHandler = new TrackerMessageHandler(this,mHandlerThread.getLooper());
            bookInfo=new HashMap<>();
            mCurrentPage=-1;
            mCurrentBook=-1;
    }

    /**
     * Counts one more read of the current page, but only while pageInfo still belongs to
     * mCurrentPage. The first count of a body page (type 5) also raises the book's pagesHasRead.
     * Example: readCounts 0 leads to pagesHasRead +1 and readCounts 1; later calls only raise
     * readCounts.
     */
    final void pageCountAdd(){
        if(pageInfo.getPageId()==mCurrentPage){
            if((pageInfo.getPageType()==PAGE_TYPE_ZHENGWEN)&&(pageInfo.getReadCounts()==0))
                bookPageReadInfo.setPagesHasRead(bookPageReadInfo.getPagesHasRead()+1);
            pageInfo.setReadCounts(pageInfo.getReadCounts()+1);
        }
    }

    /**
     * Parses the Gson snapshot string back into a BookPageReadInfo and rebuilds it as {bookId,
     * recognTimeStamp, pagesReadInfoArray:[{pageId, pageType, readInfo:{...}}]}. Array order
     * follows HashMap iteration, not page order. A JSONException is printed and whatever was built
     * so far is returned.
     */
    private String getTrackJsonData(Object obj)
    {
        Gson gson=new Gson();
        BookPageReadInfo btItem=gson.fromJson(obj.toString(),BookPageReadInfo.class);
        JSONArray arr=new JSONArray();
        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("bookId", btItem.getBookId());
            jsonObj.put("recognTimeStamp", btItem.getRecognTimeStamp());

            for (PageInfo pItem : btItem.getPageInfo().values()) {
                JSONObject jsonObjInner = new JSONObject();
                jsonObjInner.put("pageId", pItem.getPageId());
                jsonObjInner.put("pageType", pItem.getPageType());

                JSONObject jsonObjInner1 = new JSONObject();
                jsonObjInner1.put("readCounts", pItem.getReadCounts());
                jsonObjInner1.put("readTime", pItem.getReadTime());
                jsonObjInner1.put("realreadTotalTime",pItem.getReadTime());
                jsonObjInner.put("readInfo", jsonObjInner1);

                arr.put(jsonObjInner);
            }

            jsonObj.put("pagesReadInfoArray", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e(TAG,"TrackJson = "+jsonObj.toString());
        return jsonObj.toString();
    }

    /**
     * Counts a book read when pagesHasRead is exactly 3. The readCounts flag makes the ALLPAGES
     * upload happen once per book entry; pages read after the third do not fire it again.
     */
    private void bookCountAdd(){
        if((bookPageReadInfo!=null)&&(bookPageReadInfo.getPagesHasRead()==3))//已读正文达到三页时计为一次阅读
        {
            if(bookPageReadInfo.getReadCounts()!=1)//只统计一次计数
                uploadData(ALLPAGES);
            bookPageReadInfo.setReadCounts(1);
        }
    }

    private boolean hasBookReadFinish()
    {
        return (bookPageReadInfo.getReadCounts()==1)&&(bookPageReadInfo.getPageSize()==bookPageReadInfo.getPagesHasRead())?true:false;
    }


    /**
     * Quits the worker looper, which drops pending timer and upload messages, and clears the
     * singleton so the next getInstance starts a fresh thread and empty map.
     */
    public void destory(){
        mHandlerThread.quit();
        bookInfo.clear();
        instance=null;
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls build only one HandlerThread.
     */
    public static synchronized BehaviorTracker getInstance()
    {
        if (instance ==null) instance =new BehaviorTracker();
        return instance;
    }

    /**
     * Finds or creates the entries for this book and page, then makes them current. Page type is
     * stored only when the page entry is created, so a later call with another type for the same
     * id keeps the first one.
     */
    private void getCurrentBookInfo(int bookid,int pageid,int pagetype) {

        String currentBook = String.valueOf(bookid);
        String currentPage = String.valueOf(pageid);

        if(bookInfo.containsKey(currentBook)==false){
            BookPageReadInfo item_book= new BookPageReadInfo();
            item_book.setBookId(bookid);
            bookInfo.put(currentBook, item_book);
        }

        bookPageReadInfo = bookInfo.get(currentBook);

        // Runs on every cover-page visit, so the timestamp records the latest time the cover was
        // tracked, not the first.
        if(pagetype==PAGE_TYPE_FENGMIAN)
            bookPageReadInfo.setRecognTimeStamp(System.currentTimeMillis());

        if(bookPageReadInfo.getPageInfo().containsKey(currentPage)==false){
            PageInfo pageInfo=new PageInfo();
            pageInfo.setPageId(pageid);
            pageInfo.setPageType(pagetype);
            bookPageReadInfo.getPageInfo().put(currentPage,pageInfo);
        }

        pageInfo = bookPageReadInfo.getPageInfo().get(currentPage);
        mCurrentBook=bookid;
        mCurrentPage=pageid;
    }

    /**
     * Sends the reshaped JSON through the base SDK; the callback is also given the raw snapshot
     * object.
     */
    final void jsonDataToServer(Object obj) {

        VTBaseSDKManagerExt.getInstance().uploadReadRecord(getTrackJsonData(obj), new RecordUploadCallback(this,obj));
    }


    private long bookReadTime(Object object)
    {
        HashMap<String,BookPageReadInfo> tmpHashMap=(HashMap<String, BookPageReadInfo>) object;
        long timeLongTotal=0;
        Iterator iter = tmpHashMap.keySet().iterator();
        while(iter.hasNext()){
            BookPageReadInfo bookpageinfo = tmpHashMap.get(String.valueOf(iter.next().toString()));
            for (PageInfo pageinfo : bookpageinfo.getPageInfo().values()) {
                if ((pageinfo.getPageType() == PAGE_TYPE_FENGMIAN)||(pageinfo.getPageType() == PAGE_TYPE_ZHENGWEN)) {
                    timeLongTotal += pageinfo.getReadTime();
                }
            }
            LogUtil.e(TAG,"totalBookTime = "+timeLongTotal);
        }
        return timeLongTotal;
    }

    /**
     * Removes queued loop messages so the old page's timer cannot keep counting after a switch;
     * audio state is reset with it.
     */
    private void stopTimer() {
        workHandler.removeMessages(PAGETIMELOOP);
        workHandler.removeMessages(PAGETIMELOOPSTART);
        STATE=IDLE;
    }

    /**
     * 上传信息
     * 开启 UPLOADDATA
     * @param type 如果是1，上传后清空所有记录；1003上传但不清空记录
     *
     */
    final void uploadData(int type) {
        // The nested if gives this rule: upload when (a book is current and type is 1) or type is
        // ALLPAGES, and only if the current book has at least 3 pages read. The snapshot is a JSON
        // string, so later changes to the live objects do not alter it.
        if(((mCurrentBook!=-1)&&(type==STARTAUDIO))||(type==ALLPAGES))
        if(!bookInfo.isEmpty()&&(bookPageReadInfo!=null)&&(bookPageReadInfo.getPagesHasRead()>=3)) {
            sendMessage(UPLOADDATA, 0, new Gson().toJson(bookPageReadInfo));
            LogUtil.e(TAG,"\u4e0a\u4f20\u4fe1\u606f = "+new Gson().toJson(bookInfo.clone()));
        }
        // Type 1 clears every book's stats even when nothing was uploaded above.
        if(type==STARTAUDIO)
            bookInfo.clear();
    }

    /*
     收发消息专用
     */
    final void sendMessage(int what, long delay, Object object) {
        // Takes a pooled Message; a delay of 0 or less posts it at once. All handling runs on the
        // worker thread.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        if (delay > 0)
            workHandler.sendMessageDelayed(msg, delay);
        else
            workHandler.sendMessage(msg);
    }

    //每次切换到下一个页面，都要重置计时
    public synchronized void track(int bookId, int pageId, int pageType, int repeatCount) {
        if (bookInfo == null) {
            bookInfo = new HashMap<>();
        }

        // Only the page id is compared, so the same page id under another book is also skipped
        // here.
        if (pageId==mCurrentPage)//相同页面不记录
            return;
        stopTimer();

        LogUtil.e(TAG,"pageId = "+pageId);

        LogUtil.e(TAG,"\u4e66\u672c\u4fe1\u606f = "+ new Gson().toJson(bookInfo));

        // These two steps must run before getCurrentBookInfo, while bookPageReadInfo still points
        // at the previous page's book.
        bookCountAdd();

        // The page type is passed as the upload type; a cover page has type 1, equal to
        // STARTAUDIO, so opening a cover uploads the previous book if eligible and clears
        // bookInfo.
        uploadData(pageType);

        getCurrentBookInfo(bookId, pageId, pageType);//新的页面未提交之前统计

        LogUtil.e(TAG, "\u5f00\u59cb\u8ba1\u65f6");
        // Timing for the new page starts only after its entry exists, so whatever counts it does
        // not hit a null pageInfo.
        sendMessage(PAGETIMELOOPSTART, 0, null);

    }

    /**停止跟踪
     * 停止计时，当前页置成-1
     */
    public void stopTrack()
    {
        stopTimer();
        // With the page reset, the next track call is not filtered as the same page, and
        // pageCountAdd stops matching.
        mCurrentPage=-1;
    }
    /**音频开始播放，记录状态
     */
    public void startPageAudio(int mediastate)
    {
        // Sets bit 0 only when it is clear. Example: 0 becomes 1 on start; a second start leaves
        // it at 1; a stop makes 3; a further start leaves it at 3 because it is odd.
        if((STATE&1)==0){
            LogUtil.e(TAG,"\u97f3\u9891\u5f00\u59cb");
            STATE++;
        }
    }

    /**音频播放停止，记录状态
     */
    public void stopPageAudio(int mediastate)
    {
        // Adds 2 so bit 0 keeps its value and the higher bits count stops.
        STATE=STATE+2;
        LogUtil.e(TAG,"\u97f3\u9891\u7ed3\u675f");
    }

    /**
     * Public upload that never clears; it posts the current book only when that book has at least
     * 3 pages read.
     */
    public void uploadData(){
        if ((bookInfo!=null)){
            if(!bookInfo.isEmpty()&&(bookPageReadInfo!=null)&&(bookPageReadInfo.getPagesHasRead()>=3)) {
            sendMessage(UPLOADDATA, 0, new Gson().toJson(bookPageReadInfo));
           }
        }
    }

    /**
     * Per-book stats, serialized whole by Gson for upload. readCounts is used as a 0/1 flag by
     * bookCountAdd, and pagesHasRead counts distinct body pages counted at least once.
     */
    public class BookPageReadInfo
    {
        private int bookId;//书籍id
        private long recognTimeStamp;//识别时间戳
        private HashMap<String,PageInfo> pageInfo=new HashMap<>();//页面信息
        private int readCounts;//阅读计数
        private long readTime;//阅读时长
        private int pageSize;
        private int pagesHasRead;

        public int getBookId() {
            return bookId;
        }

        public long getRecognTimeStamp() {
            return recognTimeStamp;
        }

        public HashMap<String, PageInfo> getPageInfo() {
            return pageInfo;
        }

        public int getReadCounts() {
            return readCounts;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPagesHasRead() {
            return pagesHasRead;
        }

        public long getReadTime() {
            return readTime;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setPagesHasRead(int pagesHasRead) {
            this.pagesHasRead = pagesHasRead;
        }

        public void setPageInfo(HashMap<String, PageInfo> pageInfo) {
            this.pageInfo = pageInfo;
        }

        public void setReadCounts(int readCounts) {
            this.readCounts = readCounts;
        }

        public void setReadTime(long readTime) {
            this.readTime = readTime;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setRecognTimeStamp(long recognTimeStamp) {
            this.recognTimeStamp = recognTimeStamp;
        }
    }

    /**
     * Per-page stats keyed in BookPageReadInfo by the page id as a string.
     */
    public class PageInfo
    {
        private int pageId;//页面Id

        private int readTime;//单个页面阅读时间
        private int readCounts;//页面阅读计数

        private int pageType;//页面标志
        private int audioTime;//音频媒体最总时长

        public int getAudioTime() {
            return audioTime;
        }

        public int getPageId() {
            return pageId;
        }

        public int getPageType() {
            return pageType;
        }

        public int getReadCounts() {
            return readCounts;
        }

        public int getReadTime() {
            return readTime;
        }

        public void setAudioTime(int audioTime) {
            this.audioTime = audioTime;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public void setReadCounts(int readCounts) {
            this.readCounts = readCounts;
        }

        public void setReadTime(int readTime) {
            this.readTime = readTime;
        }
    }
}
