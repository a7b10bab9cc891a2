package com.valbedor.utils;

/**
 * Server addresses. All default to the system property "valbedor.server"
 * (default "http://127.0.0.1:8080/"), so a run or a test can point the app at a local server;
 * the fields are not final and can be reassigned before the first request. Retrofit base URLs
 * must end in "/".
 */
public class ApiConfig {
    static final String server = withSlash(System.getProperty("valbedor.server", "http://127.0.0.1:8080/"));

    /**
     * Each field is its own copy of the server address. Reassigning one leaves the others
     * unchanged.
     */
    public static String primaryBaseUrl = server;
    /** Used only for the configuration fetch (see ApiClient and the isBaseurl pref). */
    public static String secondaryBaseUrl = server;
    public static String socketUrl = server;
    public static String serverUrl = server;
    public static String baseUrl = server;
    /** Base URL of the reCAPTCHA siteverify call. */
    public static String recaptchaBaseUrl = server;
    /** Page the chat sheet's web view loads. */
    public static String chatUrl = server + "chat";

    static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
