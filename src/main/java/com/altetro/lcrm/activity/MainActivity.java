/*
 * Main screen of the app: a five-tab bottom bar where each tab shows a fragment that is created on
 * first use and kept afterwards, plus background work started from onCreate. That work is an
 * update check, a push alias registration, a location fix every ten seconds, an upload of the
 * stored login details, and start-up of the Baidu navigation engine and its TTS once location and
 * storage permissions are granted. Which tabs open depends on roletype and isneedhide, both read
 * from shared preferences. A push intent carrying "msgText" opens the fourth tab, both at launch
 * and through onNewIntent. The back key goes to the visible fragment first, then needs a second
 * press to exit.
 */
package com.altetro.lcrm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.altetro.lcrm.R;
import com.altetro.lcrm.bean.Gps;
import com.altetro.lcrm.fragment.ListFragment;
import com.altetro.lcrm.fragment.LocationFragment;
import com.altetro.lcrm.fragment.NavigationFragment;
import com.altetro.lcrm.fragment.SettingFragment;
import com.altetro.lcrm.fragment.WarningFragment;
import com.altetro.lcrm.update.UpdateManager;
import com.altetro.lcrm.utils.Constant;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.NormalUtils;
import com.altetro.lcrm.utils.PermissionUtils;
import com.altetro.lcrm.utils.PositionUtils;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * The five tab containers bound by ButterKnife; initEvent makes this activity their click
     * listener, and onClick tells them apart by view id.
     */
    @BindView(R.id.id_tab_tab1)
    LinearLayout mTabtab1;

    @BindView(R.id.id_tab_tab2)
    LinearLayout mTabtab2;

    @BindView(R.id.id_tab_tab3)
    LinearLayout mTabtab3;
    @BindView(R.id.id_tab_tab4)
    LinearLayout mTabtab4;
    @BindView(R.id.id_tab_tab5)
    LinearLayout mTabtab5;
    /**
     * Tab icons; resetImgs sets all of them to the black drawables and setSelect turns the chosen
     * one blue.
     */
    @BindView(R.id.tab1)
    ImageButton imgNavigation;
    @BindView(R.id.tab2)
    ImageButton imgList;
    @BindView(R.id.tab3)
    ImageButton imgLocation;
    @BindView(R.id.tab4)
    ImageButton imgWarning;
    @BindView(R.id.tab5)
    ImageButton imgSetting;
    /**
     * Tab labels, recolored together with the icons; tvOne through tvFive belong to tabs one
     * through five in setSelect.
     */
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.tvFive)
    TextView tvFive;
    @BindView(R.id.tvTwo)
    TextView tvTwo;
    @BindView(R.id.tvThree)
    TextView tvThree;
    @BindView(R.id.tvFour)
    TextView tvFour;


    public TextView tvTitle;
    /**
     * Starts at 0, so the first back press always falls outside the two-second window in onKeyDown
     * and only shows the toast.
     */
    private long exitTime;// 上次按返回键的时间


    /**
     * Non-null only between onCreate and onDestroy; startLocation and the location listener pass
     * it as their Context.
     */
    public static MainActivity instance = null;//当前实例

    public static final String TAG = "MainActivity";

    /**
     * Each fragment is null until setSelect first opens its tab; hideFragment and onKeyDown skip
     * the null ones.
     */
    private NavigationFragment navigationFragment;
    private ListFragment listFragment;
    private LocationFragment locationFragment;
    private WarningFragment warningFragment;
    private SettingFragment settingFragment;

    /**
     * Read with an empty-string default, so the equals calls in onClick and addLoginInfo work on
     * it even when nothing was stored.
     */
    private String roletype;//角色
    private String authToken;

    /**
     * When true, onClick refuses the first, second and fourth tabs.
     */
    private boolean isneedhide;

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Filled by checkMsgIntent and used by setSelect(3), which passes it to a new WarningFragment
     * and then sets it back to null.
     */
    private String mMsgText = null;//消息

    /**
     * 需要申请的权限
     **/
    private String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR, Manifest.permission.BODY_SENSORS,
            Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};

    private final static String APP_FOLDER_NAME = "MapLocation";

    private Button mGotoSettingsBtn = null;
    private String mSDCardPath = null;
    /**
     * Permissions checked one by one by hasBasePhoneAuth.
     */
    private static final String[] authBaseArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    HashMap<String, String> params;
    private String jsonString;
    private String imei;

    /**
     * Set to true only in the navigation engine's initSuccess callback.
     */
    private boolean hasInitSuccess = false;
    private static final int authBaseRequestCode = 1;
    private IBNRouteGuideManager mRouteGuideManager;
    /**
     * Message code handled by the handler that createHandler builds.
     */
    private static final int MSG_RESET_NODE = 3;      //重新设置路线节点
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    private BNRoutePlanNode mStartNode = null;
    private BNRoutePlanNode mBNRoutePlanNode = null;
    private Handler hd = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before the layout is inflated, and the views are bound before
        // anything touches a tab field.
        super.onCreate(savedInstanceState);
        makeTransparentStatusBar();         //沉浸式
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must be assigned before startLocation, which builds the location client with this
        // reference; otherwise the client would get null.
        instance = this;
        // authToken and roletype are loaded here because addLoginInfo, called below, puts both
        // into its request.
        authToken = SharePreferenceUtils.getString(MainActivity.this, "authToken");
        roletype = SharePreferenceUtils.getString(MainActivity.this, "roletype", "");
        isneedhide = SharePreferenceUtils.getBoolean(MainActivity.this, "isneedhide");

        //更新判断  对话框
        new UpdateManager(MainActivity.this).checkUpdate();

        // Holds the grant state at the moment of the call; the permission dialog that
        // tryHasAddressPermission opens is answered later.
        boolean premmisLocation = tryHasAddressPermission();

        startJPush();

        startLocation();

        addLoginInfo();

        PermissionUtils.checkPermissionArray(MainActivity.this, permissionArray, 2);

        initEvent();

        // If the launching intent carries a message, checkMsgIntent has already opened the fourth
        // tab; the first tab is selected only otherwise.
        if (!checkMsgIntent()) {
            setSelect(0);
        }
        LogUtil.i("百度premmisLocation--->" + premmisLocation);
        // The navigation engine starts only when the permissions are granted and initDirs
        // succeeds. If they are not granted yet, a request runs here and its grant callback does
        // the same steps.
        if (premmisLocation){
            if (initDirs()) {
                initNavi();
            }
        }else { //请求权限
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Navigation starts only when every requested permission is granted; a
                            // partial grant just shows a toast.
                            if (all){
                                if (initDirs()){
                                    LogUtil.i("百度premmisLocation---****>" + premmisLocation);
                                    initNavi();
                                }
                            }else {
                                ToastUtils.showToasts("获取权限成功，部分权限未正常授予");
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When the denial is permanent, the system permission settings page
                            // for this app is opened so the user can grant access by hand.
                            if (never) {
                                ToastUtils.showToasts("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(MainActivity.this);

                            } else {
                                ToastUtils.showToasts("获取权限失败");
                            }

                        }
                    });

        }


    }
    /**
     * Stores the external storage root in mSDCardPath, which initNavi passes to the navigation
     * SDK, so this must run first. Returns false when storage is not mounted or creating the
     * folder throws; an existing folder counts as success.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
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
     * Starts a permission request whose callbacks only show toasts or open settings, then reports
     * the current grant state at once.
     */
    public  boolean tryHasAddressPermission(){
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all){
                            ToastUtils.showToasts("获取权限成功，部分权限未正常授予");
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.showToasts("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(MainActivity.this);

                        } else {
                            ToastUtils.showToasts("获取权限失败");
                        }

                    }
                });

        // True only when all three permissions are granted right now, before the user has answered
        // the dialog opened above.
        if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return true;
        }else {
            return false;
        }
    }



    /**
     * Starts the Baidu navigation engine with the storage folder prepared by initDirs; its success
     * callback chains into initTTS.
     */
    private void initNavi() {

        // Returns early if the SDK was already initialized, for example by an earlier instance of
        // this activity.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }

        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // A status of 0 is treated as a passed key check; either outcome is only
                        // logged.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        LogUtil.i("百度key:"+ result);

                    }

                    @Override
                    public void initStart() {
                        LogUtil.i("百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        LogUtil.i("百度导航引擎初始化成功");
                        // The flag is set and TTS started only after the engine reports success;
                        // initFailed does nothing.
                        hasInitSuccess = true;

                        initTTS();
                    }

                    public void initFailed() {
                    }

                    @Override
                    public void initFailed(int errCode) {

                    }
                });
    }
    /**
     * Creates at most one handler on the main looper. On MSG_RESET_NODE it asks mRouteGuideManager
     * to replace the route's end node with a node built from fixed coordinates.
     */
    private void createHandler() {
        if (hd == null) {
            hd = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_RESET_NODE) {
                        mRouteGuideManager.resetEndNodeInNavi(new BNRoutePlanNode( 106.29273267, 29.597313, "", null,
                                0));
                    }
                }
            };
        }
    }
    /**
     * Returns false at the first permission in authBaseArr that is not granted, and true when all
     * are granted.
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


    /**
     * 内置TTS播报状态回调接口
     */
    private IBNTTSManager.IBNOuterTTSPlayerCallback mTTSCallback = new IBNTTSManager.IBNOuterTTSPlayerCallback() {
        // Logs the text and returns 0 without playing any sound.
        @Override
        public int playTTSText(String speech, String utteranceId, int queueMode, String extraCallback) {
            Log.e("BNSDKDemo", "playTTSText:" + speech);
            return 0;
        }

        @Override
        public void stopTTS() {
            Log.e("BNSDKDemo", "stopTTS");
        }

        // Reports the same state, 1, on every call.
        @Override
        public int getTTSState() {
            //获得语音当前播报状态
            return 1;
        }
    };
    /**
     * Returns the storage root path when the state is mounted (compared without case) and null
     * otherwise.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
    /**
     * Initializes the navigation TTS in the same app folder, with the app id from NormalUtils; the
     * listener and the handler registered after it only log events.
     */
    private void initTTS() {

        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(String speech) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }


            @Override
            public void onPlayError(int code, String message) {//播放失败
                Log.e("BNSDKDemo", "ttsCallback.onPlayError");
            }
        });
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }

    //设置图标没被点击的图片
    private void resetImgs() {
        // Puts all five tabs in the unselected look; callers then highlight at most one tab.
        imgNavigation.setImageResource(R.mipmap.shouyeblack);
        imgList.setImageResource(R.mipmap.liebiaoblack);
        imgLocation.setImageResource(R.mipmap.dingweiblack);
        imgWarning.setImageResource(R.mipmap.yujingblack);
        imgSetting.setImageResource(R.mipmap.wodeblack);

        // The grey used for every unselected label; setSelect uses a blue for the selected one.
        tvOne.setTextColor(Color.parseColor("#ffa0acc0"));
        tvTwo.setTextColor(Color.parseColor("#ffa0acc0"));
        tvThree.setTextColor(Color.parseColor("#ffa0acc0"));
        tvFour.setTextColor(Color.parseColor("#ffa0acc0"));
        tvFive.setTextColor(Color.parseColor("#ffa0acc0"));

    }

    @Override
    public void onClick(View v) {
        // Every highlight is cleared first. A permitted tab then gets selected, while a refused
        // tab goes to setTuocheFour and the fragment on screen stays the same.
        resetImgs();
        switch (v.getId()) {
            case R.id.id_tab_tab1: {
                // With isneedhide set, even the first tab is refused.
                if (isneedhide)
                    setTuocheFour();
                else
                    //选中mTabText1的时候
                    setSelect(0);

            }
            break;
            case R.id.id_tab_tab2:
                // Refused for roletype "4" or when isneedhide is set.
                if (roletype.equals("4") || isneedhide)
                    setTuocheFour();
                else
                    setSelect(1);

                break;
            case R.id.id_tab_tab3:


                // Refused only for roletype "4".
                if (roletype.equals("4"))
                    setTuocheFour();
                else
                    setSelect(2);
                break;
            case R.id.id_tab_tab4:
                // Refused for roletype "4", "8" or "10", or when isneedhide is set.
                if (roletype.equals("4") || roletype.equals("8") || roletype.equals("10") || isneedhide)
                    setTuocheFour();
                else
                    setSelect(3);
                break;
            case R.id.id_tab_tab5:
                // The fifth tab has no role check and always opens.
                setSelect(4);
                break;
        }
    }

    /**
     * Used for refused tabs: shows the no-permission toast and turns the first tab's icon blue
     * again after resetImgs cleared it, without changing the fragment.
     */
    private void setTuocheFour() {
        imgNavigation.setImageResource(R.mipmap.shouyeblue);
        ToastUtils.showToasts("无此功能权限");
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mTabtab1.setOnClickListener(this);
        mTabtab2.setOnClickListener(this);
        mTabtab3.setOnClickListener(this);
        mTabtab4.setOnClickListener(this);
        mTabtab5.setOnClickListener(this);

    }


    /**
     * 沉浸式
     */
    private void makeTransparentStatusBar() {
        // Runs only on API 21 and above, where setStatusBarColor exists; the layout flags let
        // content extend under the status bar, which is then made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 隐藏全部碎片
     */
    private void hideFragment(FragmentTransaction transation) {
        // Hides every fragment created so far; tabs never opened are null and skipped.
        if (navigationFragment != null) {
            transation.hide(navigationFragment);
        }
        if (listFragment != null) {
            transation.hide(listFragment);
        }
        if (locationFragment != null) {
            transation.hide(locationFragment);
        }
        if (warningFragment != null) {
            transation.hide(warningFragment);
        }
        if (settingFragment != null) {
            transation.hide(settingFragment);
        }

    }


    /**
     * 切换到指定位置的标签页
     *
     * @param position 标签页位置
     */
    private void setSelect(int position) {
        // All changes go through one transaction: hide everything, then add the target fragment on
        // its first visit or show the kept one, highlight its tab, and commit.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transation = fm.beginTransaction();
        hideFragment(transation);

        switch (position) {
            case 0:
                if (navigationFragment == null) {
                    navigationFragment = new NavigationFragment();
                    transation.add(R.id.frameLayout, navigationFragment);
                } else {
                    transation.show(navigationFragment);
                }
                imgNavigation.setImageResource(R.mipmap.shouyeblue);
                tvOne.setTextColor(Color.parseColor("#ff2476f1"));
                break;
            case 1:
                if (listFragment == null) {
                    listFragment = new ListFragment();
                    transation.add(R.id.frameLayout, listFragment);
                } else {
                    transation.show(listFragment);
                }

                imgList.setImageResource(R.mipmap.liebiaoblue);
                tvTwo.setTextColor(Color.parseColor("#ff2476f1"));
                break;
            case 2:
                if (locationFragment == null) {
                    locationFragment = new LocationFragment();
                    transation.add(R.id.frameLayout, locationFragment);
                } else {
                    transation.show(locationFragment);

                }
                imgLocation.setImageResource(R.mipmap.dingweiblue);
                tvThree.setTextColor(Color.parseColor("#ff2476f1"));

                break;
            case 3:
                // switch between the fourth tab
                if (warningFragment == null) {
                    warningFragment = new WarningFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("msgText", mMsgText);
                    warningFragment.setArguments(bundle);
                    transation.add(R.id.frameLayout, warningFragment);
                } else {
                    // With a pending message, the existing warning fragment is removed and
                    // replaced so the new msgText reaches it as arguments. Without one, the old
                    // fragment is just shown again.
                    if (mMsgText == null) {
                        transation.show(warningFragment);
                    } else {
                        transation.remove(warningFragment);
                        warningFragment = new WarningFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("msgText", mMsgText);
                        warningFragment.setArguments(bundle);
                        transation.add(R.id.frameLayout, warningFragment);
                    }
                }

                imgWarning.setImageResource(R.mipmap.yujingblue);
                tvFour.setTextColor(Color.parseColor("#ff2476f1"));
                // Cleared so a later tap on this tab shows the existing fragment. Example: message
                // "A" builds a fragment with "A"; after switching away and back, mMsgText is null
                // and that fragment is shown unchanged.
                mMsgText = null;
                break;
            case 4:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transation.add(R.id.frameLayout, settingFragment);
                } else {
                    transation.show(settingFragment);
                }
                imgSetting.setImageResource(R.mipmap.wodeblue);
                tvFive.setTextColor(Color.parseColor("#ff2476f1"));

                break;

            default:

                break;

        }
        // The hides, the add or show, and any remove take effect together in this single commit.
        transation.commit();
    }


    /**
     * 退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕获返回键的方法，判断某个子Fragment是否在前台

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The visible fragment sees the back key first; if its onKeyDown returns false, the
            // press is consumed here and the exit check is skipped. The settings fragment is not
            // asked, so on that tab the press goes straight to the exit check.
            if (navigationFragment != null && navigationFragment.isVisible()) {
                if (!navigationFragment.onKeyDown(keyCode, event))
                    return true;
            } else if (listFragment != null && listFragment.isVisible()) {
                if (!listFragment.onKeyDown(keyCode, event))
                    return true;
            } else if (locationFragment != null && locationFragment.isVisible()) {
                if (!locationFragment.onKeyDown(keyCode, event))
                    return true;
            } else if (warningFragment != null && warningFragment.isVisible()) {
                if (!warningFragment.onKeyDown(keyCode, event))
                    return true;
            }

            // Two presses within 2000 ms exit. Example: a press at 5000 with exitTime 0 gives 5000
            // > 2000, so a toast shows and exitTime becomes 5000; a press at 6200 gives 1200, so
            // the activity finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    //极光推送
    @Override
    protected void onPause() {
        super.onPause();
        // JPush's pause and resume calls are paired with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        LogUtil.d("---->onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because checkMsgIntent reads getIntent(); without it the old
        // launching intent would be checked again.
        setIntent(intent);
        LogUtil.e("zzzzzzzzzzzzzzzzz onNewIntent");
        checkMsgIntent();
    }

    /**
     * Returns true only when the current intent carries msgText, after switching to the fourth
     * tab; false for no extras or no message.
     */
    private boolean checkMsgIntent() {

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        }

        // The extras were already read into the local bundle; removing msgText keeps a later check
        // of the same intent from handling the message again.
        getIntent().getExtras().clear();//用后再次清空
        mMsgText = extras.getString("msgText");
        getIntent().removeExtra("msgText");

        if (mMsgText == null) {
            return false;
        } else {
            LogUtil.e("zzzzzzzzzzzzzzzzz msgText==" + mMsgText);
            resetImgs();
            setSelect(3);
            return true;
        }

    }

    /**
     * Registers the logged-in user's id as the JPush alias so pushes can target this user, and
     * resumes push if it was stopped.
     */
    private void startJPush() {
        String loginData = SharePreferenceUtils.getString(this, "loginData");
        Log.v("loginData", "loginData==" + loginData);
        // Stored login data that is null or at most 10 characters long counts as not logged in,
        // and nothing is registered.
        if (loginData == null || loginData.length() <= 10) {
            return;
        }
        try {
            JSONObject json = new JSONObject(loginData);
            String userId = json.getJSONObject("userinfo").getString("id");
            Log.v(TAG, "JPushInterface.setAlias userId==" + userId);
            // Dashes are removed from the id before it is used as the alias, e.g. "12-ab-3"
            // becomes "12ab3".
            userId = userId.replace("-", "");
            // 100 is the sequence number passed with this alias request.
            JPushInterface.setAlias(getApplicationContext(), 100, userId);//id--->alias
            Log.v(TAG, "JPushInterface.setAlias userId==" + userId);

            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }



    /**
     * 开始定位  高德定位
     */
    private void startLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(instance);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mlocationClient.setLocationListener(locationListener);

        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    /**
     * Stops location updates; the client it uses is created by startLocation during onCreate.
     */
    private void stopLocation() {
        //停止定位
        mlocationClient.stopLocation();
    }


    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null fix and a fix with a nonzero error code are only logged; neither changes
            // Constant or the preferences.
            if (location != null) {
                StringBuffer stringBuffer = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    LogUtil.e("经度--前:" + location.getLongitude());
                    LogUtil.e("纬度--前: " + location.getLatitude());

                    double lat = 0;
                    double lng = 0;

                    try {
                        // Converts the fix with PositionUtils.gcj02_To_Bd09; if it returns null,
                        // both coordinates become 0.
                        Gps  gps = PositionUtils.gcj02_To_Bd09(location.getLatitude(), location.getLongitude());
                        lat = gps != null ? gps.getWgLat() : 0;
                        lng = gps != null ? gps.getWgLon() : 0;

                        LogUtil.e("经度--后:" + lng);
                        LogUtil.e("纬度--后: " + lat);

                        // The converted coordinates go into static fields, so they stay readable
                        // after this activity is gone; if the conversion throws, the previous
                        // values remain.
                        Constant.lat = lat;
                        Constant.lng = lng;



                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The preferences get the unconverted coordinates as strings and the address,
                    // even when the conversion above failed.
                    SharePreferenceUtils.setString(instance,"latitude",""+location.getLatitude());
                    SharePreferenceUtils.setString(instance,"longitude",""+location.getLongitude());
                    SharePreferenceUtils.setString(instance,"addressMap",location.getAddress());

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    LogUtil.e("定位失败");
                    LogUtil.e("错误码:" + location.getErrorCode());
                    LogUtil.e("错误信息:" + location.getErrorInfo());
                    LogUtil.e("错误描述:" + location.getLocationDetail());
                }
                LogUtil.e("location.result==" + stringBuffer.toString());

            } else {
                LogUtil.e("定位失败，loc is null");
            }
        }
    };


    /**
     * Sends the user fields from the stored login JSON, plus customer fields picked by role, to
     * the server with the app key and authToken as headers.
     */
    private void addLoginInfo() {

        String loginData = SharePreferenceUtils.getString(this, "loginData");
        Log.v("MainActivity", "addLoginInfo.loginData==" + loginData);

        try {
            JSONObject json = new JSONObject(loginData);

            String userId = json.getJSONObject("userinfo").getString("id");
            String loginName = json.getJSONObject("userinfo").getString("loginname");
            String userName = json.getJSONObject("userinfo").getString("username");
            String deptId = json.getJSONObject("userinfo").getString("departid");
            String deptName = json.getJSONObject("userinfo").getString("departname");

            SharePreferenceUtils.setString(MainActivity.this, "UserId", userId);

            String customerId = SharePreferenceUtils.getString(MainActivity.this, "CustomerId");
            String storeId = SharePreferenceUtils.getString(MainActivity.this, "Storeid");
            String custCode = SharePreferenceUtils.getString(MainActivity.this, "CustCode");
            String storeCode = SharePreferenceUtils.getString(MainActivity.this, "Storecode");
            String iskehu = SharePreferenceUtils.getString(MainActivity.this, "iskehu");

            Log.v(TAG, "addLoginInfo.UserId==" + userId);
            Log.v(TAG, "addLoginInfo.LoginName==" + loginName);
            Log.v(TAG, "addLoginInfo.UserName==" + userName);
            Log.v(TAG, "addLoginInfo.DepartId==" + deptId);
            Log.v(TAG, "addLoginInfo.DepartName==" + deptName);
            Log.v(TAG, "addLoginInfo.CustomerId==" + customerId);
            Log.v(TAG, "addLoginInfo.Storeid==" + storeId);
            Log.v(TAG, "addLoginInfo.CustCode==" + custCode);
            Log.v(TAG, "addLoginInfo.iskehu==" + iskehu);


            HashMap<String, String> params = new HashMap<>();

            params.put("UserId", userId);
            params.put("LoginName", loginName);
            params.put("UserName", userName);
            params.put("DepartId", deptId);
            params.put("DepartName", deptName);


            // Role "2" with iskehu "true" sends the customer id and code. Role "2" with "false"
            // sends the store id and code under the same keys. Role "5" sends the customer values.
            // Any other role sends no customer fields.
            if (roletype.equals("2") && iskehu.equals("true") && (roletype != null)) {
                params.put("CustomerId", customerId);
                params.put("CustCode", custCode);
            } else if (roletype.equals("2") && iskehu.equals("false") && (roletype != null)) {
                params.put("CustomerId", storeId);
                params.put("CustCode", storeCode);
            } else if (roletype.equals("5")) {
                params.put("CustomerId", customerId);
                params.put("CustCode", custCode);
            }

            // The server reads appKey and the token saved at login from these headers rather than
            // from the form parameters.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("appKey", "YOUR_APP_KEY");
            headers.put("authToken", authToken);
            HttpUtil.postHeader("https://crm-api.example/api/LcrmPhone/AddLoginInfoForApp", params, headers, new ResponseUtils() {
                @Override
                public void success(String json) throws JSONException {
                    // The response is only logged; a "Success" value of "true" triggers no further
                    // action.
                    if (json != null) {
                        Log.v(TAG, "addLoginInfo.response==" + json);
                        String success = JsonUtil.getJsonCodeFromString(json, "Success");
                        if (success.equals("true")) {//成功
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    LogUtil.e("error:" + error);
                }
            });

        } catch (JSONException e) {
            // If the login JSON lacks a field, the exception is printed and no request is sent.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the client is destroyed, and the static instance is cleared
        // so it no longer holds this finished activity.
        super.onDestroy();
        stopLocation();
        mlocationClient.onDestroy();
        instance = null;
    }
}
