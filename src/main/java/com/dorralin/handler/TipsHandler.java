/*
 * Runs two capped reminder loops, one for page turning and one for showing the cover, each playing
 * a random clip 30 seconds after the previous one. The public methods only post messages, so
 * counters change only on the handler's thread in handleMessage. After a reset each loop plays at
 * most five clips, then stops posting until it is reset again.
 */
package com.dorralin.handler;

import android.os.Handler;
import android.os.Message;

import com.dorralin.audio.AudioConstant;
import com.dorralin.util.RandomUtil;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.utils.LogUtil;

public class TipsHandler extends Handler {
    private static final String TAG = "b";
    // 当前封面提示计数
    private int coverTipCount = 0;
    // 当前翻页提示计数
    private int pageTurnTipCount = 0;

    private void sendPageTurnTip() {
        sendEmptyMessageDelayed(112, 30000);// 30 second
        // play tips audio
        int idx = RandomUtil.randomInt(AudioConstant.BR_NEXT_PAGE.length);
        VTAudioCtrl.getInstance().postSysAudio(AudioConstant.BR_NEXT_PAGE[idx]);
    }

    /**
     * 发送封面提示消息
     */
    private void sendCoverTip() {
        sendEmptyMessageDelayed(12, 30000);// 30 second
        // play tips audio
        int idx = RandomUtil.randomInt(AudioConstant.BR_SHOW_COVER.length);
        VTAudioCtrl.getInstance().postSysAudio(AudioConstant.BR_SHOW_COVER[idx]);
    }


    /**
     * 重置翻页提示次数
     */
    public void resetPageTurnTips() {
       // Clears the count and restarts the wait, so the first page-turn clip plays 30 seconds
       // after this call.
       sendEmptyMessage(110);
    }

    /**
     * 重置封面提示次数
     */
    public void resetCoverTips() {
        sendEmptyMessage(10);
    }

    /**
     * 停止翻页和封面提示
     */
    public void resetAllTips(){
        stopPageTurnTips();
        stopCoverTips();
    }

    /**
     * 停止翻页提示
     */
    public void stopPageTurnTips() {
        sendEmptyMessage(111);
    }

    /**
     * 停止封面提示
     */
    public void stopCoverTips() {
        sendEmptyMessage(11);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 112:
                LogUtil.i(TAG, "MSG_PAGETURN_TIPS-count="+pageTurnTipCount);
                // Worked count: after a reset the count is 0; the ticks at 30, 60, 90, 120 and 150
                // seconds play clips and raise it to 5, and the tick at 180 seconds plays nothing
                // and posts no further tick.
                if(pageTurnTipCount<5){
                    sendPageTurnTip();
                    pageTurnTipCount++;
                }
                break;
            case 111:
                pageTurnTipCount = 0;
                // Differs from reset only by not posting a new tick, so the loop stays idle until
                // it is reset.
                removeMessages(112);
                break;
            case 110:
                pageTurnTipCount = 0;
                removeMessages(112);
                sendEmptyMessageDelayed(112, 30000);// 30 second
                break;
            case 12:
                LogUtil.i(TAG, "MSG_SHOWCOVER_TIPS-count="+coverTipCount);
                if(coverTipCount<5){
                    sendCoverTip();
                    coverTipCount++;
                }
                break;
            case 11:
                coverTipCount = 0;
                removeMessages(12);
                break;
            case 10:
                coverTipCount = 0;
                removeMessages(12);
                sendEmptyMessageDelayed(12, 30000);// 30 second
                break;
        }
    }
}
