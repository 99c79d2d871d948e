package com.dravaren.basesdk.login;

public class LicenseGenerator {

    public static LicenseGenerator getInstance() {
        return LicenseGenerator.Holder.INSTANCE;
    }

    private LicenseGenerator() {

    }

    /**
     * The instance is created on the first getInstance call.
     */
    public static class Holder {
        private static final LicenseGenerator INSTANCE = new LicenseGenerator();
    }

    String generateLicense(String appKey, String deviceId, String deviceBrand) {
        return nGenerateLicense(appKey, deviceId, deviceBrand);
    }

    // The native license library is replaced by the Java LicenseLibrary.
    private String nGenerateLicense(String appKey, String deviceId, String deviceBrand) {
        return LicenseLibrary.generateLicense(appKey, deviceId, deviceBrand);
    }
}
