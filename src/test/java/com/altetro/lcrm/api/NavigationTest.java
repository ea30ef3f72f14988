/*
 * Robolectric tests that drive the JsInterface bridge on a logged-in MainActivity and the
 * BaiDuDetActivity guide screen. They check the intents started, the toasts shown, the saved
 * preferences and the route end held by BaiduNaviManagerFactory. Each test starts from server() in
 * setUp, opens the main screen, calls bridge methods and reads the outcome through nextStarted,
 * lastToast or routeEnd. Every route end is read from the factory's single guide manager, so the
 * value seen is whatever the last plan or reset left there.
 */
package com.altetro.lcrm.api;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.assertNoCleartext;
import static com.altetro.lcrm.AppTestSupport.click;
import static com.altetro.lcrm.AppTestSupport.lastToast;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.open;
import static com.altetro.lcrm.AppTestSupport.openMain;
import static com.altetro.lcrm.AppTestSupport.server;
import static com.altetro.lcrm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.altetro.lcrm.R;
import com.altetro.lcrm.activity.BaiDuDetActivity;
import com.altetro.lcrm.activity.LoginActivity;
import com.altetro.lcrm.activity.MainActivity;
import com.altetro.lcrm.activity.MapLocationActivity;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import crmstub.CrmData;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static final String IMEI = "860000000000001";

    @Before
    public void setUp() {
        // Location and storage permissions are granted and external storage is marked mounted
        // before every test. CALL_PHONE is left out, and callUpNeedsThePermission relies on that
        // to see the refusal first.
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static BNRoutePlanNode routeEnd() {
        // The factory returns the interface type, so the cast to the concrete RouteGuideManager is
        // needed to reach getEndNode. The result can be null before any route has been planned.
        return ((BaiduNaviManagerFactory.RouteGuideManager) BaiduNaviManagerFactory.getRouteGuideManager()).getEndNode();
    }

    private static void install(String packageName) {
        // Registers a package with only its name set in Robolectric's shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static String navigate(int mapType, int locationType) {
        // Builds the bridge's navigation argument. For example, navigate(1, 2) gives
        // {"imei":"860000000000001","mapType":"1","locationType":2}: mapType is quoted as a string
        // while locationType stays a number.
        return "{\"imei\":\"" + IMEI + "\",\"mapType\":\"" + mapType + "\",\"locationType\":" + locationType + "}";
    }

    @Test
    public void pageReadsLoginStateAndUnreadCounts() throws JSONException {
        MainActivity main = openMain("zhangsan", "123456").get();
        JsInterface js = new JsInterface(main);
        assertTrue(new JSONObject(js.getLoginData()).getJSONObject("userinfo").getString("id").startsWith("3f2a9c1e"));
        // For this account the role type comes back as the four-character string "null", not a
        // null reference.
        assertEquals("null", js.getLoginRoletype());
        assertTrue(js.getLoginData2());
        // A stored count of 3 under "fence" is reported by getUnreadMsg, and setReadMsgType resets
        // it so the next read gives 0.
        SharePreferenceUtils.setInt(app(), "fence", 3);
        assertEquals(3, new JSONObject(js.getUnreadMsg()).getInt("fence"));
        assertTrue(js.setReadMsgType("fence"));
        assertEquals(0, new JSONObject(js.getUnreadMsg()).getInt("fence"));
        // With no latitude saved, getGeolocation reports "-1"; after "31.2" is saved, that same
        // string is returned.
        assertEquals("-1", new JSONObject(js.getGeolocation()).getString("latitude"));
        SharePreferenceUtils.setString(app(), "latitude", "31.2");
        assertEquals("31.2", new JSONObject(js.getGeolocation()).getString("latitude"));

        js.turnLoginPage();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested by bitmask because other flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void callUpNeedsThePermission() {
        MainActivity main = openMain("zhangsan", "123456").get();
        JsInterface js = new JsInterface(main);
        // Without CALL_PHONE the call is refused with a toast. Granting it makes the same number
        // produce an ACTION_CALL intent with a tel: URI.
        assertFalse(js.callUp("4000000000"));
        assertEquals("请先打开拨打电话权限", lastToast());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(js.callUp("4000000000"));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void inAppNavigationRoutesToTheDevice() throws JSONException {
        MainActivity main = openMain("zhangsan", "123456").get();
        // mapType 0 with locationType 1 is expected to open the in-app guide, set the route end to
        // 31.2304, 121.4737 and save the IMEI under "imei".
        new JsInterface(main).enterNavigation(navigate(0, 1));
        Intent guide = nextStarted();
        assertEquals(BaiDuDetActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(31.2304, routeEnd().getLatitude(), 1e-9);
        assertEquals(121.4737, routeEnd().getLongitude(), 1e-9);
        assertEquals(IMEI, SharePreferenceUtils.getString(app(), "imei"));

        // by GPS locating the end is the device's GPS position
        new JsInterface(main).enterNavigation(navigate(0, 2));
        // The guide intent is consumed without checks; only the changed end latitude, 31.2243,
        // matters here.
        nextStarted();
        assertEquals(31.2243, routeEnd().getLatitude(), 1e-9);
        assertNoCleartext("getCurrentDeviceInfoByIMEIForApp", "getGPSLocationInfoByIMEIForApp");
    }

    @Test
    public void mapAppsAreAskedToInstallOrOpened() throws JSONException {
        MainActivity main = openMain("zhangsan", "123456").get();
        JsInterface js = new JsInterface(main);
        js.enterNavigation(navigate(1, 1));
        // mapType 1 targets the com.autonavi.minimap package and 2 the com.baidu.BaiduMap package.
        // With neither installed, each call ends in an install prompt, which is awaited with
        // waitFor instead of read at once.
        waitFor(() -> "请安装高德地图应用".equals(ShadowToast.getTextOfLatestToast()));
        js.enterNavigation(navigate(2, 2));
        waitFor(() -> "请安装百度地图应用".equals(ShadowToast.getTextOfLatestToast()));

        install("com.autonavi.minimap");
        js.enterNavigation(navigate(1, 1));
        Intent amap = nextStarted();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // Once the package is installed, the intent targets it and carries an amapuri route-plan
        // URI whose destination latitude begins with 31.22, matching the end used above.
        assertTrue(amap.getDataString().startsWith("amapuri://route/plan?sourceApplication=com.altetro.lcrm&dlat=31.22"));

        install("com.baidu.BaiduMap");
        js.enterNavigation(navigate(2, 1));
        Intent baidu = nextStarted();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The destination parameter joins latlng:lat,lng and name:address with a vertical bar.
        assertEquals("latlng:31.2304,121.4737|name:上海市黄浦区人民大道200号", baidu.getData().getQueryParameter("destination"));

        // Stop-point navigation takes its coordinates from the argument instead of an IMEI. The
        // expected 116.4 rather than 116.40 follows from the value being read as a double and
        // printed back.
        js.enterStopPointNavigation("{\"mapType\":\"2\",\"locationType\":1,\"navigationLng\":116.40,"
                + "\"navigationLat\":39.91,\"navigationAddress\":\"停车点\"}");
        assertEquals("latlng:39.91,116.4|name:停车点", nextStarted().getData().getQueryParameter("destination"));
    }

    /**
     * Starts the guide screen and checks that its first dialog is the refresh-frequency chooser.
     * It then picks the list item at refreshChoice, passed as both position and id, and confirms
     * with the positive button.
     */
    private static BaiDuDetActivity openGuide(int refreshChoice) {
        BaiDuDetActivity guide = Robolectric.buildActivity(BaiDuDetActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("车辆目的地刷新频率", shadowOf(dialog).getTitle().toString());
        dialog.getListView().performItemClick(null, refreshChoice, refreshChoice);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return guide;
    }

    @Test
    public void guideMovesTheEndToTheDevicesPosition() {
        MainActivity main = openMain("zhangsan", "123456").get();
        // The IMEI is put in preferences before the guide opens, and the device's original
        // latitude is kept so it can be restored.
        SharePreferenceUtils.setString(main, "imei", IMEI);
        CrmData.Device device = server().device(IMEI);
        double lat = device.baiduLat;
        try {
            openGuide(4);
            // Exact double comparison works here because the end is expected to carry the very
            // value taken from the server's device record.
            waitFor(() -> routeEnd() != null && routeEnd().getLatitude() == device.baiduLat);

            // refreshed at the chosen rate, starting now
            device.baiduLat = 31.3;
            BaiDuDetActivity guide = openGuide(0);
            waitFor(() -> routeEnd().getLatitude() == 31.3);
            assertNoCleartext("getCurrentDeviceInfoByIMEIForApp");
            guide.finish();
        } finally {
            // Restored in finally so that a failed wait still puts the server's device record
            // back.
            device.baiduLat = lat;
        }
    }

    @Test
    public void cancellingTheRefreshClosesTheGuide() {
        BaiDuDetActivity guide = Robolectric.buildActivity(BaiDuDetActivity.class).setup().get();
        // Cancelling the refresh-frequency dialog is expected to finish the guide activity.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void demoScreenPlansTheFixedRoute() {
        MapLocationActivity demo = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
        // Setting up the demo screen must leave the navigation manager initialized.
        assertTrue(BaiduNaviManagerFactory.getBaiduNaviManager().isInited());
        click(demo.findViewById(R.id.mDb06llNaviBtn));
        Intent guide = nextStarted();
        assertEquals(BaiDuDetActivity.class.getName(), guide.getComponent().getClassName());
        // The start node travels in the intent as a Serializable extra, while the end is read from
        // the shared guide manager, which holds the last planned node.
        BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
        assertEquals(36.111621, start.getLatitude(), 1e-9);
        assertEquals(36.160978, routeEnd().getLatitude(), 1e-9);
        open(guide);
    }
}
