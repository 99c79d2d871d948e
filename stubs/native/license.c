/*
 * Stand-in for liblicense.so, the licence generator LicenseGenerator loads: its native
 * nGenerateLicense, handed on to the Java stand-in LicenseLibrary, which forms "license|appCode"
 * plainly from its inputs and makes no key (the licence server decides, and refuses).
 * Built by build.sh with the machine's gcc.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dravaren_basesdk_login_LicenseGenerator_nGenerateLicense(JNIEnv *env, jobject obj,
        jstring appKey, jstring deviceId, jstring deviceBrand) {
    jclass lib = (*env)->FindClass(env, "com/dravaren/basesdk/login/LicenseLibrary");
    jmethodID generate;
    if (lib == NULL || (generate = (*env)->GetStaticMethodID(env, lib, "generateLicense",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;")) == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, lib, generate, appKey, deviceId, deviceBrand);
}
