/*
 * Runs BehaviorTracker's timer and upload messages on the given looper, reading and changing the
 * tracker's counters and page info directly. Message 1002 restarts a one-second tick loop (1001).
 * Messages 1000 and 1004 hand their payload to jsonDataToServer. Each tick decides whether to keep
 * ticking or to trigger an upload.
 */
package com.dravaren.vtbrsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravaren.vtbrsdk.audio.VTAudioCtrl;

class TrackerMessageHandler extends Handler {
    final BehaviorTracker tracker;

    TrackerMessageHandler(BehaviorTracker tracker, Looper looper) {
        super(looper);
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                tracker.jsonDataToServer(msg.obj);
                break;

            case 1001:
                // Each tick counts one second, and the page is counted once the fifth second is
                // reached. While the 1 bit of STATE is set, every tick also adds a second of read
                // time.
                tracker.secondcounts++;
                if (tracker.secondcounts == 5) {
                    tracker.pageCountAdd();
                }
                if ((tracker.STATE & 1) != 0) {
                    tracker.pageInfo.setReadTime(tracker.pageInfo.getReadTime() + 1);
                }
                // The 2 bit of STATE is cleared on the first tick that sees it. That tick's count
                // becomes the audio length unless a positive length was already recorded.
                if ((tracker.STATE & 2) != 0) {
                    tracker.STATE -= 2;
                    LogUtil.e(BehaviorTracker.TAG, "音频时长 = " + tracker.secondcounts);
                    if (tracker.pageInfo.getAudioTime() <= 0) {
                        tracker.pageInfo.setAudioTime(tracker.secondcounts);
                    }
                }
                // Uploads once the count reaches the audio length plus 30, and then stops ticking.
                // With an audio length of 12, this happens on tick 42.
                if (tracker.pageInfo.getAudioTime() > 0 && tracker.secondcounts == tracker.pageInfo.getAudioTime() + 30) {
                    tracker.uploadData(1003);
                    LogUtil.e(BehaviorTracker.TAG, "超时上传");
                } else if (tracker.pageInfo.getAudioTime() == 0 && VTAudioCtrl.getInstance().isVoiceStop() && tracker.secondcounts > 50) {
                    // 语音已停止且计时超过50秒，不再继续计时
                } else if (tracker.STATE != 0 || tracker.secondcounts < 30) {
                    // In every other case, ticking continues while any STATE bit is set, or for
                    // the first 30 seconds.
                    LogUtil.e(BehaviorTracker.TAG, "secondcounts = " + tracker.secondcounts);
                    sendEmptyMessageDelayed(1001, 1000);
                }
                break;

            case 1002:
                tracker.secondcounts = 0;
                sendEmptyMessageDelayed(1001, 1000);
                break;

            case 1004:
                LogUtil.e(BehaviorTracker.TAG,"上传失败，5s重新上传");
                tracker.jsonDataToServer(msg.obj);
                break;
        }
    }
}
