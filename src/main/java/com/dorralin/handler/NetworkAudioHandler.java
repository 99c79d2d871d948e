/*
 * Repeats a disconnection clip every 12 seconds after 1002, and a startup-offline clip every 15
 * seconds after 1004; each loop reschedules itself from its own message. 1001 removes both pending
 * loop messages, which stops either prompt. The start codes clear any pending loop message first,
 * so a second start does not leave two loops running.
 */
package com.dorralin.handler;

import android.os.Handler;
import android.os.Message;

import com.dorralin.audio.AudioConstant;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.utils.LogUtil;

public class NetworkAudioHandler extends Handler {

    private static final String TAG = "a";

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                LogUtil.d(TAG, "MSG_NETWORK_AVAILABLE");
                // 单次提示需要清除所有，避免同时提示无意义的提示
                removeMessages(1003);
                removeMessages(1005);
                break;
            case 1002:
                LogUtil.w(TAG, "MSG_NETWORK_DISCONNECT play disconnection audio");
                removeMessages(1003);
                sendEmptyMessageDelayed(1003, 12000);
                // The first clip plays at once; the loop message only supplies the repeats, the
                // first one 12 seconds later.
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.NETWORK_DISCONNECTION);
                break;
            case 1003:
                LogUtil.d(TAG, "MSG_NETWORK_DISCONNECT_LOOP play disconnection audio");
                sendEmptyMessageDelayed(1003, 12000);
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.NETWORK_DISCONNECTION);
                break;
            case 1004:
                LogUtil.w(TAG, "MSG_STARTUP_NETWORK_OFF");
                removeMessages(1005);
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.sys_startup_network_off);
                sendEmptyMessageDelayed(1005, 15000);
                break;
            case 1005:
                LogUtil.w(TAG, "MSG_STARTUP_NETWORK_OFF_LOOP");
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.sys_startup_network_off);
                sendEmptyMessageDelayed(1005, 15000);
                break;
            default:
                break;
        }
    }

}
