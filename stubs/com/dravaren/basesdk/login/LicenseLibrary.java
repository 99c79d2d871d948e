// Stand-in for the native licence generator (liblicense.so): its JNI layer, native/license.c,
// hands LicenseGenerator.nGenerateLicense on to this.
// It forms "license|appCode" plainly from its inputs and makes no key; the licence server decides.
package com.dravaren.basesdk.login;

class LicenseLibrary {

    static String generateLicense(String appKey, String deviceId, String deviceBrand) {
        return appKey + "|" + deviceBrand + "-" + deviceId;
    }
}
