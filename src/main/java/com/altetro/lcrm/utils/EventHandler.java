package com.altetro.lcrm.utils;

import android.os.Bundle;

/**
 * Handles the events that the navigation guide reports while it runs.
 */
public class EventHandler {
    private static final EventHandler instance = new EventHandler();

    public static EventHandler getInstance() {
        return instance;
    }

    public void handleNaviEvent(int what, int arg1, int arg2, Bundle bundle) {
        LogUtil.i("navi event " + what + " (" + arg1 + ", " + arg2 + ")");
    }

    /**
     * The events show no dialog of their own, so there is none to close.
     */
    public void disposeDialog() {
    }
}
