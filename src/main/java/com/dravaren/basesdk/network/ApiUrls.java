package com.dravaren.basesdk.network;

/**
 * Retrofit requires each base URL to end with "/", as these do.
 */
class ApiUrls {

    static String getClientBaseUrl() {
        return "https://client-api1.sdk-host.example/api-client/";
    }

    static String getBrsBaseUrl() {
        return "https://brs-api1.sdk-host.example/api-brs/";
    }
}
