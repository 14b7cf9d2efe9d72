/*
 * The app's identity, filled in by the Application before anything reads it, and the address that
 * the base library's requests go to.
 */
package com.brarefen.common.utils;

public class AppConfigInfo {
    public static String APPLICATION_ID = "";
    public static String APP_COMPANY = "";
    public static Boolean APP_DEBUG = Boolean.FALSE;
    public static String APP_NAME = "";
    public static String CHANNEL = "";
    public static int VERSION_CODE;
    public static String VERSION = "";
    public static int app_icon;
    public static String APP_PRIVACY = "";
    /**
     * Scheme, host and port that replace those of every request url, e.g. "http://127.0.0.1:8080";
     * empty keeps the urls as the code writes them.
     */
    public static String API_BASE_URL = "";
}
