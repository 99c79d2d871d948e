/*
 * Stand-in for libK12SDK.so, the page-state detector VTBaseSDKManager loads: VTStateDetector's
 * three native methods, handed on to the Java stand-in K12Detector (one per VTStateDetector).
 * Built by build.sh with the machine's gcc.
 */
#include <jni.h>

#define DETECTOR "com/dravaren/basesdk/recognize/K12Detector"

/* The K12Detector of this VTStateDetector, or NULL with a Java exception pending. */
static jobject detector(JNIEnv *env, jclass *cls, jobject owner) {
    jmethodID of;
    *cls = (*env)->FindClass(env, DETECTOR);
    if (*cls == NULL) {
        return NULL;
    }
    of = (*env)->GetStaticMethodID(env, *cls, "of", "(Ljava/lang/Object;)L" DETECTOR ";");
    return of == NULL ? NULL : (*env)->CallStaticObjectMethod(env, *cls, of, owner);
}

/* Only the region of interest is used; the tuning values have no counterpart in the stand-in. */
JNIEXPORT void JNICALL Java_com_dravaren_basesdk_recognize_VTStateDetector_nStateDetectorInit(JNIEnv *env, jobject obj,
        jint x, jint y, jint width, jint height, jint resize, jint interval, jint watchSize, jint lightingGate,
        jint pinchGate, jint minValue, jint shadingRatio, jint gammaValue, jint picRotate, jint picMirror,
        jint picFlip, jint picPaddingSize) {
    jclass cls;
    jobject d = detector(env, &cls, obj);
    jmethodID init;
    if (d == NULL || (init = (*env)->GetMethodID(env, cls, "init", "(IIII)V")) == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, d, init, x, y, width, height);
}

JNIEXPORT jint JNICALL Java_com_dravaren_basesdk_recognize_VTStateDetector_nStateDetect(JNIEnv *env, jobject obj,
        jbyteArray data, jint w, jint h, jint ncamera) {
    jclass cls;
    jobject d = detector(env, &cls, obj);
    jmethodID detect;
    if (d == NULL || (detect = (*env)->GetMethodID(env, cls, "detect", "([BII)I")) == NULL) {
        return 0;
    }
    return (*env)->CallIntMethod(env, d, detect, data, w, h);
}

JNIEXPORT jbyteArray JNICALL Java_com_dravaren_basesdk_recognize_VTStateDetector_nStateDetectGetImage(JNIEnv *env,
        jobject obj, jbyteArray intdata, jint arrWidth, jint arrHeight) {
    jclass cls;
    jobject d = detector(env, &cls, obj);
    jmethodID getImage;
    if (d == NULL || (getImage = (*env)->GetMethodID(env, cls, "getImage", "([BII)[B")) == NULL) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, d, getImage, intdata, arrWidth, arrHeight);
}
