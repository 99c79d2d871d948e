/*
 * Reports system audio completion to the VTAudioCtrl singleton as a SysAudio COMPLETE event
 * carrying the audio id, and logs errors.
 */
package com.dravaren.vtbrsdk.audio;

import com.dravaren.vtbrsdk.audio.base.IPlayerListener;
import com.dravaren.vtbrsdk.audio.event.AudioStateEvent;
import com.dravaren.vtbrsdk.utils.LogUtil;

class SysAudioListener implements IPlayerListener {
    final VTAudioMgr audioMgr;

    SysAudioListener(VTAudioMgr audioMgr) {
        this.audioMgr = audioMgr;
    }

    @Override
    public void onComplete(String url, int audioId) {
        AudioStateEvent audioStateEvent = new AudioStateEvent();
        audioStateEvent.type = AudioStateEvent.StateType.SysAudio;
        audioStateEvent.state = AudioStateEvent.State.COMPLETE;
        audioStateEvent.id = audioId;
        VTAudioCtrl.getInstance().postAudioState(audioStateEvent);
    }

    @Override
    public void onError(String url, int code, String msg) {
        // Errors are logged under the manager's tag and not posted as events.
        LogUtil.e(VTAudioMgr.TAG, "url="+url + ", code="+ code + ", msg=" + msg);
    }

    /**
     * Left empty, so unlike page audio, no START event is posted for system audio.
     */
    @Override
    public void onPrepared(String url, int audioId) {

    }
}
