/*
 * Starts navigation through the Baidu navigation SDK. onCreate prepares a folder on external
 * storage and checks the storage and fine-location permissions; on Android M and later it requests
 * missing ones and retries after the result. It then initializes the engine, whose success
 * callback sets hasInitSuccess and sets up text-to-speech. The button plans a route between two
 * fixed points, and when the route handler receives message 8000 it opens BaiDuDetActivity with
 * the start node. The IBNRouteGuideManager methods return fixed values or do nothing, except
 * resetEndNodeInNavi, which shows a toast.
 */
package com.altetro.lcrm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.altetro.lcrm.R;
import com.altetro.lcrm.utils.NormalUtils;
import com.altetro.lcrm.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 导航界面
 */
public class MapLocationActivity extends Activity implements IBNRouteGuideManager {

    /**
     * hasBasePhoneAuth requires every entry here. The same array goes to requestPermissions, so
     * the returned result array lines up with it.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    HashMap<String, String> params;
    Button mDb06ll;
    private String imei;

    /**
     * onRequestPermissionsResult matches on this code and ignores results with any other code.
     */
    private static final int authBaseRequestCode = 1;

    private static final String APP_FOLDER_NAME = "MapLocation";

    /**
     * Set by initDirs: the external storage root, or null when storage is not mounted. initNavi
     * passes it to the engine.
     */
    private String mSDCardPath = null;

    private Button mGotoSettingsBtn = null;

    /**
     * Becomes true only in the initSuccess callback and is never reset in this class.
     * routeplanToNavi checks it before planning.
     */
    private boolean hasInitSuccess = false;

    /**
     * Extra key under which the start node is passed to BaiDuDetActivity.
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Start node of the last planned route, kept so the later route handler can pass it on.
     */
    private BNRoutePlanNode mStartNode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplocation);
        mDb06ll = findViewById(R.id.mDb06llNaviBtn);
        // findViewById returns null when the layout lacks the id, so the listener is attached only
        // if the button exists.
        if (mDb06ll != null) {
            mDb06ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before the engine reports it is initialized do nothing. The
                    // value 3 selects the only coordinate pair that routeplanToNavi builds.
                    if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                        routeplanToNavi(3);
                    }
                }
            });
        }
        // Engine init is skipped entirely when storage is not mounted or folder creation throws,
        // because initNavi hands that path to the engine.
        if (initDirs()) {
            initNavi();
        }
    }

    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        // The MapLocation folder is created once under the storage root and reused afterwards.
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at the first permission the package lacks, so true means both entries are
     * granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void initNavi() {

        // Runtime permissions apply only from Android M. Older versions skip the check and go
        // straight to init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {

                // Init stops here. onRequestPermissionsResult calls initNavi again, which checks
                // once more before continuing.
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {


            @Override
            public void onAuthResult(int status, final String msg) {
                String result;
                // Status 0 counts as a passed key check. Any other status also shows the message
                // the SDK supplied.
                if (status == 0) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                Toast.makeText(MapLocationActivity.this, result, Toast.LENGTH_LONG).show();
            }

            @Override
            public void initStart() {
                Toast.makeText(MapLocationActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void initSuccess() {
                Toast.makeText(MapLocationActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                hasInitSuccess = true;
                initTTS();
            }


            @Override
            public void initFailed(int errCode) {
            }
        });

    }

    /**
     * Returns null unless the storage state equals MEDIA_MOUNTED, compared ignoring case.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * TTS 播报回调接口
     */
    private IBNTTSManager.IBNOuterTTSPlayerCallback mTTSCallback = new IBNTTSManager.IBNOuterTTSPlayerCallback() {

        // stopTTS and playTTSText only log. playTTSText returns 0 and getTTSState always returns
        // 1, and no speech is produced here.
        @Override
        public void stopTTS() {
            Log.e("BNSDKDemo", "stopTTS");
        }

        @Override
        public int playTTSText(String speech, String language, int queueMode, String utteranceId) {
            Log.e("BNSDKDemo", "playTTSText:" + speech);
            return 0;
        }

        @Override
        public int getTTSState() {
            return 1;
        }
    };

    private void initTTS() {
        // Calls getSdcardDir again rather than reading mSDCardPath, so it sees the storage state
        // at the moment init succeeds. The TTS app id comes from NormalUtils.
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(), APP_FOLDER_NAME,
                NormalUtils.getTTSAppID());
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {

            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }


            @Override
            public void onPlayEnd(String speechId) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }


            @Override
            public void onPlayError(int code, String message) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayError");
            }
        });

        // This handler is built on the main looper, so its messages arrive on the UI thread. It
        // only logs msg.what.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than PERMISSION_GRANTED aborts with a toast. An empty result
        // array, as from a cancelled request, falls through to initNavi, which checks again.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    continue;
                } else {
                    Toast.makeText(MapLocationActivity.this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Retrying runs hasBasePhoneAuth again, so the engine starts only if the package now
            // holds every permission.
            initNavi();
        }
    }

    private void routeplanToNavi(int coType) {
        if (!hasInitSuccess) {
            Toast.makeText(MapLocationActivity.this, "还未初始化!", Toast.LENGTH_SHORT).show();
        }

        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        // Only coType 3 builds nodes: two fixed coordinate pairs with empty strings, each node
        // also storing coType. Any other coType leaves sNode and eNode null.
        switch (coType) {
            case 3: {
                sNode = new BNRoutePlanNode(120.394206, 36.111621, "", "", coType);
                eNode = new BNRoutePlanNode(120.441710, 36.160978, "", "", coType);
                break;
            }
            default:
                break;
        }

        // Kept in a field because the handler below runs later and reads it when message 8000
        // arrives.
        mStartNode = sNode;

        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        // Submits the start-then-end list with 1 and null as the next arguments. Progress comes
        // back as messages to the main-looper handler.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,

                null,

                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Codes 1000, 1002 and 1003 only show toasts. 8000 alone starts
                        // BaiDuDetActivity, with mStartNode placed in a Bundle under
                        // ROUTE_PLAN_NODE. Every other code is ignored.
                        switch (msg.what) {
                            case 1000:
                                Toast.makeText(MapLocationActivity.this, "算路开始", Toast.LENGTH_SHORT).show();
                                break;
                            case 1002:
                                Toast.makeText(MapLocationActivity.this, "算路成功", Toast.LENGTH_SHORT).show();
                                break;
                            case 1003:
                                Toast.makeText(MapLocationActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 8000:
                                Toast.makeText(MapLocationActivity.this, "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MapLocationActivity.this, BaiDuDetActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            default:
                                // nothing
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean routeSearchPoi(String s, ArrayList<String> arrayList, ISearchPoiListener iSearchPoiListener) {
        return false;
    }

    @Override
    public void changeRouteByMainSideBridge(int i, ChangeRouteListener changeRouteListener) {

    }

    @Override
    public int getMainSideBridgeType() {
        return 0;
    }

    @Override
    public void refreshRoute(RefreshRouteListener refreshRouteListener) {

    }

    @Override
    public String getNextGuideText() {
        return null;
    }

    @Override
    public void fullView(boolean showFullView) {

    }

    @Override
    public boolean resetEndNodeInNavi(BNRoutePlanNode endNode) {

        // endNode must be non-null because its coordinates are read. The toast shows latitude,
        // then ---, then longitude, and the method returns false either way.
        ToastUtils.showToasts(endNode.getLatitude() + "---" + endNode.getLongitude());

        return false;
    }

    @Override
    public void addViaNodes(List<BNRoutePlanNode> list) {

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

    /**
     * Both boolean back-press overloads are empty. The system's no-argument Activity.onBackPressed
     * is a different method, so back presses still close the activity.
     */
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
    public void onDestroy(boolean isAudioGuideSetChange) {

    }

    @Override
    public void setNaviViewListener(IBNaviViewListener iBNaviViewListener) {

    }

    @Override
    public void setRouteGuideEventListener(IRouteGuideEventListener iRouteGuideEventListener) {

    }

    @Override
    public void setNaviListener(IBNaviListener iBNaviListener) {

    }

    /**
     * These public lifecycle overrides only forward to Activity's own versions.
     */
    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

    }

    /**
     * All four onCreate overloads that take an Activity and navigation listener return null and
     * build no view.
     */
    @Override
    public View onCreate(final Activity mainActivity, final OnNavigationListener onNavigationListener) {
        return null;
    }

    @Override
    public View onCreate(final Activity mainActivity, final OnNavigationListener onNavigationListener, final Bundle
            bundle) {
        return null;
    }

    @Override
    public View onCreate(final Activity mainActivity, final OnNavigationListener onNavigationListener, final
    NaviAddViewCallback naviAddViewCallback) {
        return null;
    }

    @Override
    public View onCreate(final Activity mainActivity, final OnNavigationListener onNavigationListener, final
    NaviAddViewCallback naviAddViewCallback, Bundle bundle) {
        return null;
    }
}
