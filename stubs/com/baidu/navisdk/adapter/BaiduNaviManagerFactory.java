/*
 * Hands out one shared instance of each navigation manager and lets the route planner and guide
 * manager share route state. The planner stores the first and last node, and the guide manager
 * reads that end and overwrites it in resetEndNodeInNavi.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here; it plans no real route.
 * Hands out one shared instance of each manager.
 */
public class BaiduNaviManagerFactory {

    private static final NaviManager NAVI_MANAGER = new NaviManager();
    private static final RoutePlanManager ROUTE_PLAN_MANAGER = new RoutePlanManager();
    private static final RouteGuideManager ROUTE_GUIDE_MANAGER = new RouteGuideManager();
    private static final TTSManager TTS_MANAGER = new TTSManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN_MANAGER;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS_MANAGER;
    }

    /**
     * Checks no key (none ships) and reports success at once.
     */
    static class NaviManager implements IBaiduNaviManager {

        private volatile boolean inited;

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Context context, String sdcardPath, String folderName, INaviInitListener listener) {
            if (listener != null) {
                listener.initStart();
            }
            // Initialization succeeds synchronously, and no failure is ever reported to the
            // listener.
            inited = true;
            if (listener != null) {
                listener.initSuccess();
            }
        }
    }

    /**
     * Keeps the first node as the start and the last as the end, then reports start (1000),
     * success (1002) and ready to guide (8000).
     */
    static class RoutePlanManager implements IBNRoutePlanManager {

        private volatile BNRoutePlanNode startNode;
        private volatile BNRoutePlanNode endNode;

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler) {
            if (nodes != null && !nodes.isEmpty()) {
                startNode = nodes.get(0);
                endNode = nodes.get(nodes.size() - 1);
            } else {
                startNode = null;
                endNode = null;
            }
            if (handler != null) {
                // All three messages are queued during the call itself, right after the nodes are
                // stored.
                handler.sendEmptyMessage(1000);
                handler.sendEmptyMessage(1002);
                handler.sendEmptyMessage(8000);
            }
        }
    }

    /**
     * Shows only a line of text with the route's end. Public so that tests can read the end.
     */
    public static final class RouteGuideManager implements IBNRouteGuideManager {

        private TextView view;

        private RouteGuideManager() {
        }

        /**
         * The current end of the route: the last planned node, or the one last set in guidance.
         */
        public BNRoutePlanNode getEndNode() {
            return ROUTE_PLAN_MANAGER.endNode;
        }

        private View createView(Activity activity) {
            view = new TextView(activity);
            showEnd();
            return view;
        }

        private void showEnd() {
            if (view == null) {
                return;
            }
            BNRoutePlanNode end = getEndNode();
            if (end == null) {
                view.setText("终点: 未设置");
            } else {
                view.setText("终点: " + end.getLatitude() + ", " + end.getLongitude());
            }
        }

        @Override
        public boolean resetEndNodeInNavi(BNRoutePlanNode endNode) {
            ROUTE_PLAN_MANAGER.endNode = endNode;
            showEnd();
            return true;
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            return createView(activity);
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener, Bundle bundle) {
            return createView(activity);
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener, NaviAddViewCallback callback) {
            return createView(activity);
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener, NaviAddViewCallback callback,
                Bundle bundle) {
            return createView(activity);
        }

        @Override
        public void onDestroy(boolean isAudioGuideSetChange) {
            // Lets go of the activity's view.
            view = null;
        }

        @Override
        public boolean routeSearchPoi(String keyword, ArrayList<String> types, ISearchPoiListener listener) {
            return false;
        }

        /**
         * This and the other guidance controls below do nothing or return fixed values (false, 0,
         * null), so the app's calls to them have no effect here.
         */
        @Override
        public void changeRouteByMainSideBridge(int type, ChangeRouteListener listener) {
        }

        @Override
        public int getMainSideBridgeType() {
            return 0;
        }

        @Override
        public void refreshRoute(RefreshRouteListener listener) {
        }

        @Override
        public String getNextGuideText() {
            return null;
        }

        @Override
        public void fullView(boolean showFullView) {
        }

        @Override
        public void addViaNodes(List<BNRoutePlanNode> nodes) {
        }

        @Override
        public void selectRoute(int index) {
        }

        @Override
        public void stopNavi() {
        }

        @Override
        public void continueNavi() {
        }

        @Override
        public void onBackPressed(boolean exitSilently) {
        }

        @Override
        public void onBackPressed(boolean exitSilently, boolean hideRouteGuideView) {
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
        }

        @Override
        public void setNaviViewListener(IBNaviViewListener listener) {
        }

        @Override
        public void setRouteGuideEventListener(IRouteGuideEventListener listener) {
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    }

    /**
     * Only keeps what it is given.
     */
    static class TTSManager implements IBNTTSManager {

        private Context context;
        private String sdcardPath;
        private String folderName;
        private String appId;
        private IOnTTSPlayStateChangedListener listener;
        private Handler handler;

        @Override
        public void initTTS(Context context, String sdcardPath, String folderName, String appId) {
            this.context = context;
            this.sdcardPath = sdcardPath;
            this.folderName = folderName;
            this.appId = appId;
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
            this.handler = handler;
        }
    }
}
