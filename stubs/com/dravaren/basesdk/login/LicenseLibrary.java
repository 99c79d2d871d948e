// Stand-in for the native licence generator (liblicense.so, LicenseGenerator.nGenerateLicense).
// It forms "license|appCode" plainly from its inputs and makes no key; the licence server decides.
package com.dravaren.basesdk.login;

class LicenseLibrary {

    static String generateLicense(String appKey, String deviceId, String deviceBrand) {
        return appKey + "|" + deviceBrand + "-" + deviceId;
    }
}
