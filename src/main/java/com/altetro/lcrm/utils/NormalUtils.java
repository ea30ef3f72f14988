package com.altetro.lcrm.utils;

/**
 * Ids of the services the app uses.
 */
public class NormalUtils {

    /**
     * The navigation voice's app id: a placeholder, no real id ships.
     */
    public static String getTTSAppID() {
        return "YOUR_TTS_APP_ID";
    }
}
