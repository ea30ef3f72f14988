/*
 * Only declares the guidance screen's calls, the activity lifecycle calls passed on to it and its
 * listener types; nothing here implements them.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Turn-by-turn guidance
 * screen and its lifecycle.
 */
public interface IBNRouteGuideManager {

    boolean routeSearchPoi(String keyword, ArrayList<String> types, ISearchPoiListener listener);

    void changeRouteByMainSideBridge(int type, ChangeRouteListener listener);

    int getMainSideBridgeType();

    void refreshRoute(RefreshRouteListener listener);

    String getNextGuideText();

    void fullView(boolean showFullView);

    boolean resetEndNodeInNavi(BNRoutePlanNode endNode);

    void addViaNodes(List<BNRoutePlanNode> nodes);

    void selectRoute(int index);

    void stopNavi();

    void continueNavi();

    void onBackPressed(boolean exitSilently);

    void onBackPressed(boolean exitSilently, boolean hideRouteGuideView);

    void forceQuitNaviWithoutDialog();

    void onDestroy(boolean isAudioGuideSetChange);

    void setNaviViewListener(IBNaviViewListener listener);

    void setRouteGuideEventListener(IRouteGuideEventListener listener);

    void setNaviListener(IBNaviListener listener);

    void onPause();

    void onStart();

    void onResume();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    View onCreate(Activity activity, OnNavigationListener listener);

    View onCreate(Activity activity, OnNavigationListener listener, Bundle bundle);

    View onCreate(Activity activity, OnNavigationListener listener, NaviAddViewCallback callback);

    View onCreate(Activity activity, OnNavigationListener listener, NaviAddViewCallback callback, Bundle bundle);

    interface OnNavigationListener {

        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface IRouteGuideEventListener {

        void onCommonEventCall(int what, int arg1, int arg2, Bundle bundle);
    }

    interface ISearchPoiListener {
    }

    interface ChangeRouteListener {
    }

    interface RefreshRouteListener {
    }

    interface NaviAddViewCallback {
    }
}
