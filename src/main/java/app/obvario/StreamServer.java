package app.obvario;

import android.content.Context;
import android.os.Handler;

import com.iotc.entry.info.FrameInfo;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.xiaomi.audioprocess.AudioProcess;
import com.evdevan.util.LogUtil;

/**
 * The phone's AV server on the session StreamClient opened to the watch: the watch connects as
 * a client, asks for video (0x1FF) and audio (0x300), and gets the camera's H.264 frames and the
 * recorded Speex audio.
 */
public class StreamServer {
	public static StreamServer instance;

	private Context context;
	private Handler handler;
	private String account;
	private String password;
	private String uid;
	private int sessionId = -1;
	private int channel = -1;
	boolean running;
	private boolean paused;
	private boolean videoPaused;
	private volatile boolean started;
	private AudioProcess audioProcess;
	private final ClientSlot[] clients = new ClientSlot[]{new ClientSlot(), new ClientSlot()};

	public static class ClientSlot {
		public int avIndex = -1;
		public boolean bEnableAudio;
		public boolean bEnableVideo;
	}

	public static StreamServer init(Context context, Handler handler, String account, String password) {
		if (instance == null) {
			instance = new StreamServer();
		}
		instance.context = context;
		instance.handler = handler;
		instance.account = account;
		instance.password = password;
		return instance;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setVideoPaused(boolean videoPaused) {
		this.videoPaused = videoPaused;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setAudioProcessor(AudioProcess audioProcess) {
		this.audioProcess = audioProcess;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isConnected() {
		for (ClientSlot client : clients) {
			if (client.avIndex >= 0) {
				return true;
			}
		}
		return false;
	}

	public ClientSlot[] getClients() {
		return clients;
	}

	public void startSession() {
		new Thread(new ServerTask(), "Server Thread").start();
	}

	class ServerTask implements Runnable {
		@Override
		public void run() {
			channel = IOTCAPIs.IOTC_Session_Get_Free_Channel(sessionId);
			int avIndex = AVAPIs.avServStart2(sessionId, account, password, 30, 0, channel);
			LogUtil.logInfo(" Server avServStart2 : " + avIndex);
			if (avIndex < 0) {
				return;
			}
			int slot = clients[0].avIndex < 0 ? 0 : 1;
			clients[slot].avIndex = avIndex;
			started = true;
			int[] ioType = new int[1];
			byte[] ioBuf = new byte[1024];
			while (running && clients[slot].avIndex == avIndex) {
				int ret = AVAPIs.avRecvIOCtrl(avIndex, ioType, ioBuf, ioBuf.length, 1000);
				if (ret >= 0) {
					onIoCtrl(slot, ioType[0]);
				} else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE || ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT
						|| ret == AVAPIs.AV_ER_INVALID_SID) {
					disableClient(slot);
				}
			}
		}
	}

	void onIoCtrl(int slot, int type) {
		if (type == 0x1FF) {
			clients[slot].bEnableVideo = true;
		} else if (type == 0x2FF) {
			clients[slot].bEnableVideo = false;
		} else if (type == 0x300) {
			clients[slot].bEnableAudio = true;
			new AudioRecordTask(this).start();
		} else if (type == 0x301) {
			clients[slot].bEnableAudio = false;
		}
	}

	public void sendVideoFrame(byte[] frame) {
		if (paused || videoPaused || frame.length < 5) {
			return;
		}
		FrameInfo frameInfo = new FrameInfo();
		frameInfo.codec_id = 78;
		int nalType = frame[4] & 0x1F;
		frameInfo.flags = (nalType == 5 || nalType == 7) ? 1 : 0;
		byte[] frameByte = frameInfo.parseContent(frameInfo.codec_id, frameInfo.flags);
		for (int i = 0; i < clients.length; i++) {
			if (clients[i].avIndex >= 0 && clients[i].bEnableVideo) {
				int ret = AVAPIs.avSendFrameData(clients[i].avIndex, frame, frame.length, frameByte, frameByte.length);
				if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT || ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE
						|| ret == IOTCAPIs.IOTC_ER_INVALID_SID) {
					disableClient(i);
				}
			}
		}
	}

	public void disableClient(int index) {
		ClientSlot client = clients[index];
		if (client.avIndex >= 0) {
			AVAPIs.avServStop(client.avIndex);
		}
		client.avIndex = -1;
		client.bEnableAudio = false;
		client.bEnableVideo = false;
	}

	public void sendIoCtrlExit() {
		for (ClientSlot client : clients) {
			if (client.avIndex >= 0) {
				AVAPIs.avSendIOCtrlExit(client.avIndex);
			}
		}
	}

	public void stop() {
		running = false;
		if (audioProcess != null) {
			audioProcess.stopSpeaking();
		}
		for (int i = 0; i < clients.length; i++) {
			disableClient(i);
		}
		if (sessionId >= 0) {
			AVAPIs.avServExit(sessionId, channel);
		}
		started = false;
	}

	/**
	 * Starts recording once the watch asks for audio; AudioRecordingForwarder sends each encoded
	 * chunk to the watch.
	 */
	static class AudioRecordTask {
		final StreamServer server;

		AudioRecordTask(StreamServer server) {
			this.server = server;
		}

		void start() {
			if (server.audioProcess != null) {
				server.audioProcess.startRecord(new AudioRecordingForwarder(this));
			}
		}
	}
}
