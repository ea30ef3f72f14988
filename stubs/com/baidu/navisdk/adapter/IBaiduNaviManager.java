package com.baidu.navisdk.adapter;

import android.content.Context;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Starts the (absent)
 * navigation engine.
 */
public interface IBaiduNaviManager {

    boolean isInited();

    void init(Context context, String sdcardPath, String folderName, INaviInitListener listener);

    interface INaviInitListener {

        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}
