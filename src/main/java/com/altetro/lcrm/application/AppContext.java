package com.altetro.lcrm.application;

import android.app.Application;

/**
 * The application; gives code without an activity the application context.
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }
}
