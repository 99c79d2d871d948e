package com.dravaren.basesdk.network;

/**
 * Overridable by the system properties dravaren.client.url and dravaren.brs.url.
 * Retrofit requires each base URL to end with "/", as these do.
 */
class ApiUrls {

    static String getClientBaseUrl() {
        return System.getProperty("dravaren.client.url", "https://client-api1.sdk-host.example/api-client/");
    }

    static String getBrsBaseUrl() {
        return System.getProperty("dravaren.brs.url", "https://brs-api1.sdk-host.example/api-brs/");
    }
}
