package app.obvario;

import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.xiaomi.audioprocess.AudioProcess;
import com.evdevan.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * All state is static, so every instance and both receive threads share one session, one avIndex
 * and one video queue.
 */
public class StreamClient implements Runnable {
	private static StreamClient instance;
	private static Thread audioThread;
	public static volatile boolean streaming;
	public static volatile boolean videoPaused;
	private static int avIndex = -1;
	private static int iotcSessionId = -1;
	private static Thread videoThread;
	private static Handler handler;
	private static String uid;
	private static String username = "admin";
	private static String password = "PASSWORD_PLACEHOLDER";
	public static boolean audioOnly;
	private static StringBuffer logBuffer;
	private static LinkedBlockingQueue<byte[]> videoQueue = new LinkedBlockingQueue<>();
	private static AudioProcess audioProcess; 
	private static AVAPIs avApi = new AVAPIs();
	
	/**
	 * Each construction overwrites the shared uid, handler and audio processor.
	 */
	public StreamClient (String uid, Handler handler, AudioProcess jxAudioProcess) {
		StreamClient.uid = uid;
		audioProcess = jxAudioProcess;
		StreamClient.handler = handler;
	}
	
	public static void startSession() {
		logBuffer = new StringBuffer();
		
		int nRet = 0;
		LogUtil.logInfo(" Client StreamClient start...");
		nRet = IOTCAPIs.IOTC_Initialize2(0);
		LogUtil.logInfo(" Client IOTC_Initialize() ret = " + nRet);
		if( 0 != nRet) {
			LogUtil.logInfo(" Client IOTCAPIs_Device exit...!!");
			return;
		}
		
		AVAPIs.avInitialize(12);
		
		iotcSessionId = IOTCAPIs.IOTC_Get_SessionID();
		if(iotcSessionId < 0) {
			LogUtil.logInfo(" Client IOTC_Get_SessionID error code : " + iotcSessionId);
			return;
		}
		
		// Only this connect result is passed to the handler when avClientStart fails below.
		nRet = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, iotcSessionId);
		
		int[] srvType = new int[1];
		int[] resend = new int[1];
		
		LogUtil.logInfo(" Client Step 2: sid is :call avClientStart : " + iotcSessionId);
		
		IOTCAPIs.IOTC_Session_Get_Free_Channel(iotcSessionId);
		
		AVAPIs.avClientSetMaxBufSize(10240000);
		avIndex = AVAPIs.avClientStart2(iotcSessionId, username, password, 20000, srvType, 0, resend);
		LogUtil.logInfo(" Client Step 2: call avClientStart : " + avIndex);
		
	    if(avIndex < 0) {
	    	LogUtil.logInfo(" Client avClientStart failed: " + avIndex);
	    	Message msg = new Message();
	    	msg.what = 4113;
	    	msg.arg1 = nRet;
	    	handler.sendMessage(msg);
	    	IOTCAPIs.IOTC_Session_Close(iotcSessionId);
	    	AVAPIs.avDeInitialize();
	    	IOTCAPIs.IOTC_DeInitialize();
	        return;
	    }
	    

		if (startIpcamStream(avIndex)) {
			if( (nRet = new AVAPIs().avSendIOCtrl(avIndex, 261, new byte[8], 8)) < 0) {
				LogUtil.logInfo(" Client start_ipcam_stream failed : " + nRet);
				
			} else {
				Message msg = new Message();
				msg.what = 4097;
				msg.arg1 = iotcSessionId;
				handler.sendMessage(msg);
			}
			
			// When video is paused the video thread is never started; join on an unstarted thread
			// returns at once.
			videoThread = new Thread(new VideoReceiveTask(avIndex), "Video Thread");
			audioThread = new Thread(new AudioReceiveTask(avIndex), "Audio Thread");
			if (!videoPaused) {
				videoThread.start();
			}
			audioThread.start();
			try {
				videoThread.join();
				audioThread.join();
			} catch (InterruptedException e) {
				return;
			}
		}
		
		// Teardown runs only after both receive threads end, in the reverse order of setup.
		AVAPIs.avSendIOCtrlExit(avIndex);
		AVAPIs.avClientStop(avIndex);
		LogUtil.logInfo(" Client avClientStop OK");
		IOTCAPIs.IOTC_Session_Close(iotcSessionId) ;  
		LogUtil.logInfo(" Client IOTC_Session_Close OK");
		AVAPIs.avDeInitialize();
		IOTCAPIs.IOTC_DeInitialize();
		LogUtil.logInfo(" Client StreamClient exit...");
	}

	public void stopVideo() {
		new AVAPIs().avSendIOCtrl(avIndex, 769, new byte[8], 8);
	}
	
	public void interruptThreads() {
		if (audioThread != null) {
			audioThread.interrupt();
		}
		if(videoThread != null) {
			videoThread.interrupt();
		}
	}
	
	public static class AudioReceiveTask implements Runnable {
		private int avIndex;
		private boolean running = true;
		
		public AudioReceiveTask(int avIndex) {
			this.avIndex = avIndex;
		}
		
		public void run() {
			int outBufSize = 500000;
			byte[] audio = new byte[outBufSize];
			byte[] frameInfo = new byte[512];
			int[] frameNumber = new int[1];
			AVAPIs avApi = new AVAPIs();
			int ret;
			// Negative results not listed below loop straight back to another receive without
			// sleeping.
			while (streaming) {
				int buf = AVAPIs.avCheckAudioBuf(avIndex);
				LogUtil.logDebug(" Client jx: before ret is :"+buf);
				ret = -1;
				// Above 12 the client audio buffer is cleaned before the next receive.
				if(buf>12){
					ret = AVAPIs.avClientCleanAudioBuf(avIndex);
				}
				LogUtil.logDebug(" Client jx: after ret is :"+buf+"; result is :"+ret);

				ret = avApi.avRecvAudioData(avIndex, audio, outBufSize, frameInfo, 512, frameNumber);
				if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
					LogUtil.logDebug(" Client " + Thread.currentThread().getName() + " AV_ER_SESSION_CLOSE_BY_REMOTE");
					break;
				} else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
					LogUtil.logDebug(" Client " + Thread.currentThread().getName() + " AV_ER_REMOTE_TIMEOUT_DISCONNECT");
					break;
				} else if (ret == AVAPIs.AV_ER_INVALID_SID) {
					LogUtil.logDebug(" Client " + Thread.currentThread().getName() + " Session cant be used anymore");
					break;
				} else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
					LogUtil.logInfo(" Client  jx: lost frame ....... ");
					continue;
				} else if (ret > 0) {
					// Message 4112 is sent once, on the first audio frame received.
					if (running) {
						running = false;
						Message m = new Message();
						m.what = 4112;
						handler.sendMessage(m);
					}
					byte[] mAudioP =new byte[ret];
					System.arraycopy(audio, 0, mAudioP, 0, ret);
					audioProcess.putPlayAudio(new AudioProcess.AudioFrame(mAudioP, System.currentTimeMillis()));
					audioProcess.startPlay();
					
				}
			}
			LogUtil.logInfo(" Client " + Thread.currentThread().getName() + " Exit");
		}
	}
	
    /**
     * Returns null instead of blocking when the queue is empty; the queue is unbounded, so frames
     * stay queued until taken.
     */
    public byte[] takeVideoFrame(){
        if(!videoQueue.isEmpty()){
            try {
                return videoQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
		return null;
    }
	
	public static class VideoReceiveTask implements Runnable {
		int noFrameCount = 0;
		private int avIndex;
		private int idleLimit = 400;
		private boolean hasReceivedFrame = false;
		
		public VideoReceiveTask(int avIndex) {
			this.avIndex = avIndex;
		}
		
		public void run() {
			LogUtil.logInfo(" Client " + Thread.currentThread().getName() + " Start");
			Message m = new Message();
			m.what = 4098;
			handler.sendMessage(m);
			
			int outBufSize = 1000000;
			byte[] out = new byte[outBufSize];
			byte[] frameInfo = new byte[512];
			int[] frameNumber;
			int[] frameSizearry = new int[1];
			int[] frameInfosize = new int[1];
			int[] frameInfo2sizearry = new int[1];
			
			AVAPIs avApi = new AVAPIs();
			int ret = 0;
			
			// Pausing interrupts this thread, which cuts short the 10 ms sleep so the loop
			// condition is checked again.
			while(streaming && !videoPaused) {
				outBufSize = out.length;
				frameNumber = new int[1];
				ret = avApi.avRecvFrameData2(avIndex, out, outBufSize, frameSizearry, frameInfo2sizearry , frameInfo, 512, frameInfosize, frameNumber);
				if(ret == AVAPIs.AV_ER_DATA_NOREADY) { //No frame
					noFrameCount ++;
					if(audioOnly) {
						// At 10 ms per idle loop this is about 10 s without video; it fires once
						// per stall because any received data resets the count.
						if(noFrameCount==1000) {
							handler.sendEmptyMessage(4105);
						}
					}
					try{
						// Cleans once after about 4 s of no data, and only when a frame has
						// already arrived.
						if(noFrameCount==idleLimit&&hasReceivedFrame){
							int result = AVAPIs.avClientCleanBuf(avIndex);
				            LogUtil.logInfo(" Client clean: clean Buffer here ...... result  is :"+result);
				        }
						Thread.sleep(10);
					}catch (InterruptedException e) { 
					}
					continue;
			    } else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
			    	LogUtil.logInfo(" Client " + Thread.currentThread().getName() + " Lost video frame number: " + frameNumber[0]);
			    	continue;
			    } else if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
			    	LogUtil.logInfo(" Client " + Thread.currentThread().getName() + " Incomplete video frame number: " + frameNumber[0]);
			    	continue;
			    } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
			    	handler.sendEmptyMessage(4114);
			    	break;
			    } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
			    	handler.sendEmptyMessage(4105);
			    	break;
			    } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
			    	handler.sendEmptyMessage(4105);
			    	break;
			    }else{
			    	noFrameCount=0;
			    }

				if (ret > 0) {
					hasReceivedFrame = true;
				    byte[] mPlayP =new byte[ret];
					System.arraycopy(out, 0, mPlayP, 0, ret);
					videoQueue.add(mPlayP);
				    LogUtil.logInfo(" Client playVideo here :"+mPlayP.length);
				}
			}
			LogUtil.logDebug(" Client " + Thread.currentThread().getName() + " Exit");
		}
	}


	@Override
	public void run() {
		startSession();
	}
	
	/**
	 * Only the first call creates the instance, so a later uid, handler or audio processor is
	 * ignored, while username and password are replaced on every call.
	 */
	public static StreamClient getInstance(String uid, Handler handler, AudioProcess audioProcess, String username, String password) {
		if (instance == null) {
			instance = new StreamClient(uid, handler, audioProcess);
		}
		StreamClient.username = username;
		StreamClient.password = password;
		return instance;
	}
	
	public void setStreaming(boolean streaming) {
		StreamClient.streaming = streaming;
	}
	
	public void setVideoPaused(boolean videoPaused) {
		boolean wasPaused = StreamClient.videoPaused;
		StreamClient.videoPaused = videoPaused;
		if(videoPaused && videoThread != null) {
			videoThread.interrupt();
			avApi.avSendIOCtrl(avIndex, 262, new byte[8], 8);
		} else if (!videoPaused && wasPaused && streaming && videoThread != null) {
			avApi.avSendIOCtrl(avIndex, 261, new byte[8], 8);
			if (!videoThread.isAlive()) {
				videoThread = new Thread(new VideoReceiveTask(avIndex), "Video Thread");
				videoThread.start();
			}
		}
	}
	
	public static boolean startIpcamStream(int avIndex) {
		int ret;
		if( (ret = avApi.avSendIOCtrl(avIndex, 255, new byte[2], 2)) < 0) {
			LogUtil.logInfo(" Client start_ipcam_stream failed : " + ret);
			return false;
		}
		
		if( (ret = avApi.avSendIOCtrl(avIndex, 511, new byte[8], 8)) < 0) {
			LogUtil.logInfo(" Client start_ipcam_stream failed : " + ret);
			return false;
		}
		
		if( (ret = avApi.avSendIOCtrl(avIndex, 768, new byte[8], 8)) < 0) {
			LogUtil.logInfo(" Client start_ipcam_stream failed : " + ret);
			return false;
		}
		
		return true;
	}
	
	public void setAudioOnly(boolean audioOnlyMode) {
		StreamClient.audioOnly = audioOnlyMode;
	}
}
