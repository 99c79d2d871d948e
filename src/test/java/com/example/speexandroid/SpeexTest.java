package com.example.speexandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.audioprocess.AudioProcess;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's Speex class on the JNI library the build makes from stubs/native (libspeex). It runs
 * under Robolectric like the call tests, so that one class loader loads the library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeexTest {

    @Test
    public void frameKeepsTheSizeTheDecoderReads() {
        Speex speex = Speex.getInstance();
        // 20 ms of a 440 Hz tone: 160 samples of 8 kHz 16-bit PCM, the 320 bytes AudioProcess records.
        byte[] pcm = new byte[320];
        for (int i = 0; i < 160; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        byte[] encoded = new byte[320];
        int size = speex.encodeSpeex(pcm, encoded);
        // AudioPlayThread decodes the first 38 bytes of every frame it receives.
        assertEquals(38, size);

        byte[] decoded = new byte[320];
        byte[] frame = new byte[38];
        System.arraycopy(encoded, 0, frame, 0, 38);
        speex.decodeSpeex(frame, decoded);
        int energy = 0;
        for (byte b : decoded) {
            energy += Math.abs(b);
        }
        assertTrue(energy > 0);
    }

    @Test
    public void hangingUpRightAfterTheCallStartsEndsThePlayAndRecordThreads() throws Exception {
        // As a call uses the audio: started, playback and recording begin, and the hang-up stops
        // it at once, often before the new threads have run; twenty calls make sure some do.
        AudioProcess audio = new AudioProcess(RuntimeEnvironment.getApplication());
        audio.setAudioParams(8000, 8000);
        for (int call = 1; call <= 20; call++) {
            audio.start();
            audio.startPlay();
            audio.startRecord(data -> { });
            audio.stop();
            for (String name : new String[]{"audioplay", "audioRecord"}) {
                Field field = AudioProcess.class.getDeclaredField(name);
                field.setAccessible(true);
                Thread thread = (Thread) field.get(audio);
                thread.join(1000);
                assertFalse(name + " of call " + call + " still running, holding the audio device", thread.isAlive());
            }
        }
    }
}
