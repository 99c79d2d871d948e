/*
 * Stand-in for libSpeexAndroid.so, the JNI library com.example.speexandroid.Speex loads: the same
 * four native methods, handing the work on to libspeex (narrowband, 8 kHz, 160-sample frames).
 * Built by build.sh with the machine's gcc and Debian's libspeex-dev.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <speex/speex.h>

#define FRAME_SIZE 160

static void *enc_state;
static void *dec_state;
static SpeexBits ebits, dbits;
/* AudioProcess's record and play threads may still be coding when a hang-up closes the codec. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The compression is the narrowband sub-mode: 5 codes 15 kbit/s, 38-byte frames, the size
 * AudioProcess's play thread decodes. */
JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_intSpeex(JNIEnv *env, jobject obj, jint compression) {
    spx_int32_t mode = compression;
    pthread_mutex_lock(&lock);
    if (enc_state != NULL) {
        pthread_mutex_unlock(&lock);
        return;
    }
    speex_bits_init(&ebits);
    speex_bits_init(&dbits);
    enc_state = speex_encoder_init(&speex_nb_mode);
    dec_state = speex_decoder_init(&speex_nb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_MODE, &mode);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_example_speexandroid_Speex_encodeSpeex(JNIEnv *env, jobject obj, jbyteArray pcm, jbyteArray enc) {
    jsize pcmLen = (*env)->GetArrayLength(env, pcm);
    jsize encLen = (*env)->GetArrayLength(env, enc);
    spx_int16_t frame[FRAME_SIZE];
    char out[200];
    int n;
    if (pcmLen < (jsize) sizeof(frame)) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, pcm, 0, sizeof(frame), (jbyte *) frame);
    pthread_mutex_lock(&lock);
    if (enc_state == NULL) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    speex_bits_reset(&ebits);
    speex_encode_int(enc_state, frame, &ebits);
    n = speex_bits_write(&ebits, out, encLen < (jsize) sizeof(out) ? encLen : (jsize) sizeof(out));
    pthread_mutex_unlock(&lock);
    (*env)->SetByteArrayRegion(env, enc, 0, n, (jbyte *) out);
    return n;
}

JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_decodeSpeex(JNIEnv *env, jobject obj, jbyteArray enc, jbyteArray pcm) {
    jsize encLen = (*env)->GetArrayLength(env, enc);
    jsize pcmLen = (*env)->GetArrayLength(env, pcm);
    spx_int16_t frame[FRAME_SIZE];
    char in[200];
    if (pcmLen < (jsize) sizeof(frame)) {
        return;
    }
    if (encLen > (jsize) sizeof(in)) {
        encLen = sizeof(in);
    }
    (*env)->GetByteArrayRegion(env, enc, 0, encLen, (jbyte *) in);
    pthread_mutex_lock(&lock);
    if (dec_state == NULL) {
        pthread_mutex_unlock(&lock);
        return;
    }
    speex_bits_read_from(&dbits, in, encLen);
    speex_decode_int(dec_state, &dbits, frame);
    pthread_mutex_unlock(&lock);
    (*env)->SetByteArrayRegion(env, pcm, 0, sizeof(frame), (jbyte *) frame);
}

JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_closeSpeex(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    if (enc_state != NULL) {
        speex_bits_destroy(&ebits);
        speex_bits_destroy(&dbits);
        speex_encoder_destroy(enc_state);
        speex_decoder_destroy(dec_state);
        enc_state = NULL;
        dec_state = NULL;
    }
    pthread_mutex_unlock(&lock);
}
