/*
 * Turns voice-player callbacks for page audio into AudioStateEvent objects tagged PageAudio and
 * hands them to the VTAudioCtrl singleton, which forwards them to its inner listener if one is
 * set. Preparation is reported as START and completion as COMPLETE, each carrying the audio id.
 */
package com.dravaren.vtbrsdk.audio;

import com.dravaren.vtbrsdk.audio.base.IPlayerListener;
import com.dravaren.vtbrsdk.audio.event.AudioStateEvent;
import com.dravaren.vtbrsdk.utils.LogUtil;

class PageAudioListener implements IPlayerListener {
    final VTAudioMgr audioMgr;

    PageAudioListener(VTAudioMgr audioMgr) {
        this.audioMgr = audioMgr;
    }

    @Override
    public void onComplete(String url, int audioId) {
        AudioStateEvent audioStateEvent = new AudioStateEvent();
        audioStateEvent.type = AudioStateEvent.StateType.PageAudio;
        audioStateEvent.state = AudioStateEvent.State.COMPLETE;
        audioStateEvent.id = audioId;
        VTAudioCtrl.getInstance().postAudioState(audioStateEvent);
    }

    @Override
    public void onError(String url, int code, String msg) {
        // Errors produce no state event, so the inner listener never hears of a failed page audio.
        LogUtil.e(VTAudioMgr.TAG, "url="+url + ", code="+ code + ", msg=" + msg);
    }

    @Override
    public void onPrepared(String url, int audioId) {
        AudioStateEvent audioStateEvent = new AudioStateEvent();
        audioStateEvent.type = AudioStateEvent.StateType.PageAudio;
        audioStateEvent.state = AudioStateEvent.State.START;
        audioStateEvent.id = audioId;
        VTAudioCtrl.getInstance().postAudioState(audioStateEvent);
    }
}
