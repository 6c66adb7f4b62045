/*
 * Process-wide settings held in static fields. serverUrl can be changed, so the tests can redirect
 * every ApiClient call made after the change.
 */
package com.lanvelor.util;

public class AppConfig {
    /** The video API server that ApiClient posts to; the start and the tests point it at their server. */
    public static String serverUrl = "http://localhost:8080/";

    /** The device type of this build; its VOD player is VodPlayerActivity. */
    public static int deviceType = 17;

    public static class LiveKeys {
        /** The live category whose channels are the favourite channels. */
        public static final int favoriteCateId = 100;
    }
}
