/*
 * Stand-in for libSpeexAndroid.so, the JNI library com.example.speexandroid.Speex loads: the same
 * four native methods, handing the work on to libspeex (narrowband, 8 kHz, 160-sample frames).
 * Built by build.sh with the machine's gcc and Debian's libspeex-dev.
 */
#include <jni.h>
#include <string.h>
#include <speex/speex.h>

#define FRAME_SIZE 160

static void *enc_state;
static void *dec_state;
static SpeexBits ebits, dbits;

JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_intSpeex(JNIEnv *env, jobject obj, jint compression) {
    int quality = compression;
    if (enc_state != NULL) {
        return;
    }
    speex_bits_init(&ebits);
    speex_bits_init(&dbits);
    enc_state = speex_encoder_init(&speex_nb_mode);
    dec_state = speex_decoder_init(&speex_nb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
}

JNIEXPORT jint JNICALL Java_com_example_speexandroid_Speex_encodeSpeex(JNIEnv *env, jobject obj, jbyteArray pcm, jbyteArray enc) {
    jsize pcmLen = (*env)->GetArrayLength(env, pcm);
    jsize encLen = (*env)->GetArrayLength(env, enc);
    spx_int16_t frame[FRAME_SIZE];
    char out[200];
    int n;
    if (enc_state == NULL || pcmLen < (jsize) sizeof(frame)) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, pcm, 0, sizeof(frame), (jbyte *) frame);
    speex_bits_reset(&ebits);
    speex_encode_int(enc_state, frame, &ebits);
    n = speex_bits_write(&ebits, out, encLen < (jsize) sizeof(out) ? encLen : (jsize) sizeof(out));
    (*env)->SetByteArrayRegion(env, enc, 0, n, (jbyte *) out);
    return n;
}

JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_decodeSpeex(JNIEnv *env, jobject obj, jbyteArray enc, jbyteArray pcm) {
    jsize encLen = (*env)->GetArrayLength(env, enc);
    jsize pcmLen = (*env)->GetArrayLength(env, pcm);
    spx_int16_t frame[FRAME_SIZE];
    char in[200];
    if (dec_state == NULL || pcmLen < (jsize) sizeof(frame)) {
        return;
    }
    if (encLen > (jsize) sizeof(in)) {
        encLen = sizeof(in);
    }
    (*env)->GetByteArrayRegion(env, enc, 0, encLen, (jbyte *) in);
    speex_bits_read_from(&dbits, in, encLen);
    speex_decode_int(dec_state, &dbits, frame);
    (*env)->SetByteArrayRegion(env, pcm, 0, sizeof(frame), (jbyte *) frame);
}

JNIEXPORT void JNICALL Java_com_example_speexandroid_Speex_closeSpeex(JNIEnv *env, jobject obj) {
    if (enc_state != NULL) {
        speex_bits_destroy(&ebits);
        speex_bits_destroy(&dbits);
        speex_encoder_destroy(enc_state);
        speex_decoder_destroy(dec_state);
        enc_state = NULL;
        dec_state = NULL;
    }
}
