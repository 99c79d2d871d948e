package app.obvario;

import com.iotc.entry.info.FrameInfo;
import com.tutk.IOTC.AVAPIs;
import com.xiaomi.audioprocess.AudioProcess;
import com.evdevan.util.LogUtil;

/**
 * Every recorded chunk goes to each of the two client slots that has an open channel and audio
 * enabled.
 */
class AudioRecordingForwarder implements AudioProcess.AudioRecordingCallback {
	final StreamServer.AudioRecordTask owner;

	AudioRecordingForwarder(StreamServer.AudioRecordTask i_owner) {
		owner = i_owner;
	}
	
	@Override
	public void onRecording(byte[] data) {
		// getClients() must hold at least two entries.
		if (StreamServer.instance == null || !owner.server.running) return;
		for (int i = 0; i < 2; i++) {
			if (StreamServer.instance.getClients()[i].avIndex >= 0 && StreamServer.instance.getClients()[i].bEnableAudio) {
				FrameInfo frameInfo = new FrameInfo();
				frameInfo.codec_id = 140;
				frameInfo.flags = 1;
				byte[] frameByte = frameInfo.parseContent(frameInfo.codec_id, frameInfo.flags);
				int ret = AVAPIs.avSendAudioData(StreamServer.instance.getClients()[i].avIndex, data, data.length, frameByte, frameByte.length);
				LogUtil.logDebug(" Server send audioData is :"+data.length);
				// A disabled slot is skipped on later callbacks.
				if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
					StreamServer.instance.disableClient(i);
				} else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
					StreamServer.instance.disableClient(i);
				} else if (ret == -14) {
					StreamServer.instance.disableClient(i);
				}
			}
		}
	}
}
