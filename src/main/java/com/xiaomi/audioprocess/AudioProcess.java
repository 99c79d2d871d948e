/*
 * Runs a two-way voice path on Android. A record worker reads 16-bit mono PCM from the microphone,
 * encodes each chunk with Speex and hands the bytes to a callback. A play worker decodes incoming
 * Speex frames and writes them to an AudioTrack. The caller sets sample rates with setAudioParams,
 * then calls start to set the audio mode and volume and obtain the codec, and then startRecord and
 * startPlay to launch the workers; stop tears everything down. The recorder's audio session id is
 * shared with the platform echo canceller, noise suppressor and gain control, and with the
 * AudioTrack.
 */
package com.xiaomi.audioprocess;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.ConditionVariable;
import android.os.Process;
import android.util.Log;

import com.example.speexandroid.Speex;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 算法处理包括回声消除，噪声抑制，AGC
 *
 */
@SuppressLint("NewApi")
public class AudioProcess {
    public static final String TAG = "AudioProcess";

    /**
     * A single shared instance, created lazily by getInstance. The Context passed on later calls
     * is not used.
     */
    private static AudioProcess audioprocess;

    Thread audioplay = null;
    Thread audioRecord = null;

    boolean mEnableAec = false;
    boolean mEnableBuildInAec = false;
    boolean mIsStart = false;

    private AcousticEchoCanceler mAcousticEchoCanceler = null;
    private NoiseSuppressor mNoiseSuppressor = null;
    private AutomaticGainControl mAutomaticGainControl = null;

    /**
     * Stays 0 until a recorder has started, and goes back to 0 in releaseBuildInAec. While it is
     * 0, neither the effects nor the AudioTrack attach to a session.
     */
    volatile int mAECSessionId = 0;      // session id from AudioRecord to AudioTrack
    volatile int mVolume = 0;            // audio volume
    volatile boolean mHeadSetOn = false; // true for headset

    ConditionVariable mConditionVariable = new ConditionVariable();

    private Speex speex = null;

    AudioPlayThread mAudioPlayThread;
    /**
     * Incoming encoded frames waiting for playback. It holds at most 60, and putPlayAudio blocks
     * while it is full.
     */
    LinkedBlockingQueue<AudioFrame> mPlayAudioFrameQueue = new LinkedBlockingQueue<AudioFrame>(60);
    int mPlayAudioSampleRate;
    int mPlaySampleSize;

    AudioRecordThread mAudioRecordThread;
    /**
     * Raw PCM frames from the recorder, bounded at 30. The record worker puts each frame here and
     * takes it straight back out for encoding.
     */
    LinkedBlockingQueue<AudioFrame> mSendAudioFrameQueue = new LinkedBlockingQueue<AudioFrame>(30);
    LinkedBlockingQueue<AudioFrame> mSendAudioRawFrameQueue = new LinkedBlockingQueue<AudioFrame>(30);
    int mRecordAudioSampleRate;
    int mRecordSampleSize;

    /**
     * Talk gate. While false, the record worker idles in 20 ms sleeps and the play worker discards
     * every frame it takes.
     */
    boolean canCall = false;

    AudioManager mAudioManager;


    public AudioProcess(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioProcess getInstance(Context context) {
        if (audioprocess == null) {
            audioprocess = new AudioProcess(context);
        }
        return audioprocess;
    }


    public int getVolume() {
        return mVolume;
    }

    @TargetApi(16)
    public void initialBuildInAec() {

        // Effects can only attach to a live recording session, so nothing is created while the id
        // is 0.
        if (0 < mAECSessionId) {
            mAcousticEchoCanceler = AcousticEchoCanceler.create(mAECSessionId);
            if (null == mAcousticEchoCanceler) {
                Log.e(TAG, "AcousticEchoCanceler.create failed");
                return;
            }

            // setEnabled returns 0 on success. On any other result the canceller is released, and
            // noise suppression and gain control are not attempted either.
            int ret = mAcousticEchoCanceler.setEnabled(true);
            if (0 != ret) {
                releaseBuildInAec();
                return;
            }

            // Noise suppression and gain control are added only when the device offers them. A
            // failed create leaves that field null while the canceller stays active.
            if (NoiseSuppressor.isAvailable()) {
                mNoiseSuppressor = NoiseSuppressor.create(mAECSessionId);
                if (mNoiseSuppressor != null) {
                    mNoiseSuppressor.setEnabled(true);
                    Log.d(TAG, "NoiseSuppressor.getEnabled: " + mNoiseSuppressor.getEnabled());
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                mAutomaticGainControl = AutomaticGainControl.create(mAECSessionId);
                if (mAutomaticGainControl != null) {
                    mAutomaticGainControl.setEnabled(true);
                    Log.d(TAG, "AutomaticGainControl.getEnabled: " + mAutomaticGainControl.getEnabled());
                }
            }

        }
    }

    /**
     * Blocks until a recorded frame is available.
     */
    public AudioFrame pullRecordAudio() throws InterruptedException {
        return mSendAudioFrameQueue.take();
    }

    public interface AudioRecordingCallback {
        void onRecording(byte[] data);
    }

    public static class AudioFrame {
        public byte[] data;
        public long timeStamp;

        public AudioFrame(byte[] audiodata, long timestamp) {
            this.data = audiodata;
            this.timeStamp = timestamp;
        }
    }

    /**
     * Frames arriving while no play worker runs are dropped. An interrupt while waiting for queue
     * space also drops the frame.
     */
    public void putPlayAudio(AudioFrame audioframe) {
        if (null != mAudioPlayThread && mAudioPlayThread.isRunning()) {
            try {
                mPlayAudioFrameQueue.put(audioframe);
            } catch (InterruptedException e) {
            }
        }
    }

    public void releaseBuildInAec() {
        if (mNoiseSuppressor != null) {
            mNoiseSuppressor.release();
            mNoiseSuppressor = null;
        }
        if (mAutomaticGainControl != null) {
            mAutomaticGainControl.release();
            mAutomaticGainControl = null;
        }
        if (null != mAcousticEchoCanceler) {
            Log.d(TAG, "releaseBuildInAec");
            mAcousticEchoCanceler.release();
            mAcousticEchoCanceler = null;
        }
        // With the session id cleared, a player set up afterwards uses the AudioTrack constructor
        // without a session.
        mAECSessionId = 0;
    }

    public void setAecEnable(boolean enable) {
        this.mEnableAec = enable;
    }

    public void setAudioParams(int playAudioSampleRate, int recordAudioSampleRate) {
        this.mPlayAudioSampleRate = playAudioSampleRate;
        this.mRecordAudioSampleRate = recordAudioSampleRate;
        // Both chunk sizes are fixed at 320 bytes, which is 160 16-bit mono samples or 20 ms at
        // 8000 Hz. These fields must be set before the workers set up, because initialRecorder and
        // intialPlayer read them.
        this.mPlaySampleSize = 320;
        this.mRecordSampleSize = 320;
    }

    // 对讲状态
    public void setCanCall(boolean status) {
        this.canCall = status;
    }


    public void setEnableBuildInAec(boolean enable) {
        this.mEnableBuildInAec = enable;
    }


    /**
     * 耳机状态，耳机：true 扬声器：false
     *
     * @param status
     */
    public synchronized void setHeadSetOn(boolean status) {
        // When already started, start is run again so the new audio mode applies. Because start
        // calls stop, the record and play workers end and must be launched again.
        mHeadSetOn = status;
        if (!mIsStart) {
            return;
        }

        start();
    }

    public synchronized void start() {
        // Stopping first means a repeated start never leaves earlier workers or effects running.
        stop();

        mIsStart = true;

        if (mHeadSetOn) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        // Raises the music stream, which the AudioTrack plays on, to its maximum volume.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);

        if (speex == null) {
            speex = Speex.getInstance();
        }
    }

    public synchronized void startPlay() {
        Log.d(TAG, "startPlay");
        // Only one play worker exists at a time, so a call while one is present does nothing.
        if (null == mAudioPlayThread) {
            mAudioPlayThread = new AudioPlayThread();
            audioplay = new Thread(mAudioPlayThread);
            audioplay.start();
        }
    }

    public synchronized void startRecord(AudioRecordingCallback audioCallBack) {
        // The callback is fixed when the worker is created. A later call with another callback is
        // ignored while the worker exists.
        if (null == mAudioRecordThread) {
            mAudioRecordThread = new AudioRecordThread(audioCallBack);
            audioRecord = new Thread(mAudioRecordThread);
            audioRecord.start();
        }
    }

    public synchronized void stop() {
        Log.d(TAG, "stop");
        mIsStart = false;

        mAudioManager.setMode(AudioManager.MODE_NORMAL);

        // Clearing the queues discards audio left over from the session being stopped.
        mPlayAudioFrameQueue.clear();
        mSendAudioFrameQueue.clear();
        mSendAudioRawFrameQueue.clear();

        if (null != mAudioPlayThread) {
            mAudioPlayThread.stopThreadSyn();
            if (audioplay != null) {
                // The interrupt wakes a worker that is blocked in take() on an empty queue.
                audioplay.interrupt();
            }
            mAudioPlayThread = null;
        }

        if (null != mAudioRecordThread) {
            mAudioRecordThread.stopThreadSyn();
            if (audioRecord != null) {
                audioRecord.interrupt();
            }
            mAudioRecordThread = null;
        }

        releaseBuildInAec();
    }

    public synchronized void stopSpeaking() {
        Log.d(TAG, "stopSpeaking");
        // Ends only the record side, so playback keeps running.
        mSendAudioFrameQueue.clear();
        mSendAudioRawFrameQueue.clear();
        if (null != mAudioRecordThread) {
            mAudioRecordThread.stopThreadSyn();
            mAudioRecordThread = null;
        }
    }

    public void stopSpeex() {
        if (speex != null) {
            speex.closeSpeex();
        }
    }

    // handle AudioRecord
    public class AudioRecordThread extends WorkThread {

        public static final String TAG = "AudioProcessThread";

        // Audio parameters
        int mMiniSize;
        byte[] audioRecordData;
        byte[] audioSendBuffer;

        private AudioRecord recordInstance;
        AudioRecordingCallback audioCallBack;
        ByteDataBuffer byteDataBuffer;

        public AudioRecordThread(AudioRecordingCallback audioCallBack) {
            this.audioCallBack = audioCallBack;
        }

        @Override
        protected void doInitial() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            initialRecorder();
            byteDataBuffer = new ByteDataBuffer();

            audioSendBuffer = new byte[640];
        }

        @Override
        protected void doRelease() {
            releaseRecorder();
            Log.d(TAG, "AudioRecordThread doRelease");
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            if (!mIsRunning) {
                return 0;
            }

            // Without a recorder, or while talk is off, each pass sleeps 20 ms instead of
            // spinning.
            if (null == recordInstance || !canCall) {
                Thread.sleep(20);
                return 0;
            }

            //read audio from audiorecord
            int size = recordInstance.read(audioRecordData, 0, audioRecordData.length);
            int canSendSize = audioRecordData.length;

            // A read of 0 or a negative error code produces no frame.
            if (size > 0) {

                long timeStamp = System.currentTimeMillis();

                byte[] data = new byte[size];
                System.arraycopy(audioRecordData, 0, data, 0, size);
                AudioFrame frame = new AudioFrame(data, timeStamp);
                // The frame passes through the send queue and the queue head is taken back at
                // once, so encoding happens on this thread. put blocks if the queue already holds
                // 30 frames.
                mSendAudioFrameQueue.put(frame);
                // The output buffer is as large as the PCM input. encodeSpeex returns how many
                // bytes it wrote; only that many are passed to the callback, and nothing is passed
                // when it is 0.
                byte[] encoded = new byte[size];
                int rec = speex.encodeSpeex(pullRecordAudio().data, encoded);  //rec大小为实际编码大小
                if (rec != 0) {
                    byte[] temp = new byte[rec];
                    System.arraycopy(encoded, 0, temp, 0, rec);
                    audioCallBack.onRecording(temp);
                }
            }

            return 0;
        }

        void initialRecorder() {

            // Keeps an existing recorder instead of opening a second one.
            if (null != recordInstance) {
                return;
            }

            mSendAudioFrameQueue.clear();
            mSendAudioRawFrameQueue.clear();

            mMiniSize = AudioRecord.getMinBufferSize(mRecordAudioSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // Each read fills at most mRecordSampleSize bytes, the same 320 used as the recorder's
            // buffer size.
            audioRecordData = new byte[mRecordSampleSize];
            recordInstance = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    mRecordAudioSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mRecordSampleSize);

            // If starting with the 320-byte buffer throws, the recorder is rebuilt with the
            // platform minimum buffer size. If that start also fails, recordInstance stays null
            // and doRepeatWork only sleeps.
            try {
                recordInstance.startRecording();
            } catch (Exception e) {
                recordInstance.release();
                recordInstance = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        mRecordAudioSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mMiniSize);

                try {
                    recordInstance.startRecording();
                } catch (Exception ex) {
                    recordInstance.release();
                    recordInstance = null;
                }
            }

            // The session id is taken only from a recorder that started, and the built-in effects
            // are then bound to it.
            if (null != recordInstance) {
                mAECSessionId = recordInstance.getAudioSessionId();
            }
            initialBuildInAec();

        }

        void releaseRecorder() {

            if (null != recordInstance) {
                // Capture is stopped before release. The fields are nulled so that a later
                // initialRecorder builds everything fresh.
                recordInstance.stop();
                recordInstance.release();
                recordInstance = null;
            }
            if (byteDataBuffer != null) {
                byteDataBuffer.clear();
                byteDataBuffer = null;
            }
            audioRecordData = null;
            audioSendBuffer = null;

        }


    }

    // handle AudioPlay
    public class AudioPlayThread extends WorkThread {

        public static final String TAG = "AudioPlay";

        // Audio parameters

        AudioTrack audioTrack;
        byte[] audioPlayerBuffer;
        ByteBuffer mByteBuffer;
        ByteDataBuffer mPlayByteDataBuffer;

        private int ReceiveDataSize = -1;


        @Override
        protected void doInitial() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            intialPlayer();
        }

        @Override
        protected void doRelease() {
            Log.d(TAG, "AudioPlayThread doRelease");
            releasePlayer();
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            if (!mIsRunning) {
                return 0;
            }

            // Blocks until a frame arrives; stop interrupts this wait.
            AudioFrame frame = mPlayAudioFrameQueue.take();
            if (frame != null
                    && canCall
                    && speex != null
                    && audioTrack != null) {
                byte[] dec = new byte[320];  //使用320，以保证能放下解码后的数据
                byte[] inbuff = new byte[38];//每帧编码数据大小为38
                // Only the first 38 bytes of a frame are decoded, as one Speex frame, into 320
                // bytes, and all of those bytes are written.
                System.arraycopy(frame.data, 0, inbuff, 0, inbuff.length);
                speex.decodeSpeex(inbuff, dec);

                audioTrack.write(dec, 0, dec.length);
            }

            return 0;
        }

        void intialPlayer() {
            if (null != audioTrack) {
                return;
            }
            // The track buffer is the platform minimum for the play rate.
            int mPlayMiniSize = AudioTrack.getMinBufferSize(mPlayAudioSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                // The session id is non-zero only after a recorder has started. The track
                // therefore shares the recorder's session only if recording was set up first.
                if (0 < mAECSessionId) {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            mPlayAudioSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            mPlayMiniSize,
                            AudioTrack.MODE_STREAM,
                            mAECSessionId);
                    Log.d("PlayDebug","mAECSessionId ,play > 0");
                } else {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            mPlayAudioSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            mPlayMiniSize,
                            AudioTrack.MODE_STREAM);
                    Log.d("PlayDebug","mAECSessionId ,fail");
                }

                // Without a headset, output is routed to the speaker.
                if (!mHeadSetOn) {
                    mAudioManager.setSpeakerphoneOn(true);
                }

                float maxVolume = AudioTrack.getMaxVolume();
                audioTrack.setVolume(maxVolume);

                audioTrack.play();
            } catch (Exception e) {
                Log.e(TAG, "AudioTrack init" + e);
                audioTrack = null;
            }

            audioPlayerBuffer = new byte[mPlaySampleSize];
            mByteBuffer = ByteBuffer.allocateDirect(mPlaySampleSize);
            mPlayByteDataBuffer = new ByteDataBuffer();
            // Frames queued before the player was ready are discarded.
            mPlayAudioFrameQueue.clear();
        }

        void releasePlayer() {

            if (null != audioTrack) {
                // flush drops audio not yet played before the track is released.
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            }
            if (mPlayByteDataBuffer != null) {
                mPlayByteDataBuffer.clear();
                mPlayByteDataBuffer = null;
            }
            audioPlayerBuffer = null;

        }

    }

}
