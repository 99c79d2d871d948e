/*
 * Lazily created singleton that produces the login license string in native code. The "license"
 * library is loaded in the static initializer, so it is loaded once, when the class is first
 * initialized and before any native call.
 */
package com.dravaren.basesdk.login;

public class LicenseGenerator {

    static {
        System.loadLibrary("license");
    }

    public static LicenseGenerator getInstance() {
        return LicenseGenerator.Holder.INSTANCE;
    }

    private LicenseGenerator() {

    }

    public static class Holder {
        private static final LicenseGenerator INSTANCE = new LicenseGenerator();
    }

    /**
     * Package-private, so only code in this package can request a license; the three arguments go
     * to native code unchanged.
     */
    String generateLicense(String appKey, String deviceId, String deviceBrand) {
        return nGenerateLicense(appKey, deviceId, deviceBrand);
    }

    private native String nGenerateLicense(String appKey, String deviceId, String deviceBrand);
}
