/*
 * Plays random system audio clips in two self-rescheduling 15-second loops driven by message
 * codes. Codes 101 and 1 restart their loops, removing any queued tick before posting a new one so
 * only one tick stays pending; 103 or 104, and 2 or 3, stop them. Loop 105 reschedules itself on
 * every tick but plays audio only while isForeground is set, which 101 and 102 take from arg1.
 */
package com.dorralin.handler;

import android.os.Handler;
import android.os.Message;

import com.dorralin.audio.AudioConstant;
import com.dorralin.util.RandomUtil;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.utils.LogUtil;

public class DownloadTipsHandler extends Handler {
    private static final String TAG = "c";
    private boolean isForeground = false;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
            case 104:
                // 去掉循环等待语音播报
                removeMessages(105);
                break;
            case 101:
                isForeground = msg.arg1 == 1;
                // 删除旧消息，改为发新的等待消息
                removeMessages(105);
                sendEmptyMessageDelayed(105, 15000);
                break;
            case 102:
                isForeground = msg.arg1 == 1;
                break;
            case 1:
                removeMessages(4);
                sendEmptyMessageDelayed(4, 15000);
                break;
            case 2:
            case 3:
                removeMessages(4);
                break;
            case 4:
                // Picks a random downloading clip, then queues the next tick, so the loop runs
                // until code 2 or 3 removes it.
                int idx = RandomUtil.randomInt(AudioConstant.STARTUP_UPDATE_DOWNLOADING.length);
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.STARTUP_UPDATE_DOWNLOADING[idx]);
                sendEmptyMessageDelayed(4, 15000);
                break;
            case 105:
                LogUtil.d(TAG, "MSG_RES_DOWNLOADING_TIPS_LOOP-isForeground=" + isForeground);
                if (isForeground) {
                    int idx2 = RandomUtil.randomInt(AudioConstant.DOWNLOAD_TIPS.length);
                    VTAudioCtrl.getInstance().postSysAudio(AudioConstant.DOWNLOAD_TIPS[idx2]);
                }
                sendEmptyMessageDelayed(105, 15000);
                break;
            default:
                break;
        }
    }
}
