package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Voice prompts; the
 * stand-in speaks nothing.
 */
public interface IBNTTSManager {

    void initTTS(Context context, String sdcardPath, String folderName, String appId);

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);

    void setOnTTSStateChangedHandler(Handler handler);

    interface IBNOuterTTSPlayerCallback {

        int playTTSText(String speech, String utteranceId, int queueMode, String extra);

        void stopTTS();

        int getTTSState();
    }

    interface IOnTTSPlayStateChangedListener {

        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
