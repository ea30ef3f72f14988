/*
 * Drives MainActivity under Robolectric after a login through openMain. It checks the tabs, the
 * back key, push handling, location fixes, the version check and the expiry warning against the
 * stub server's data. Each test works through the activity's views, its fragments' WebViews and
 * the shadows Robolectric keeps of them. Results that depend on a request, such as the login
 * report or a dialog, are awaited with waitFor rather than asserted at once. Tests that change the
 * stub's version or account data put it back in finally, so later tests start from the stub's data
 * as before.
 */
package com.altetro.lcrm.activity;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.assertNoCleartext;
import static com.altetro.lcrm.AppTestSupport.click;
import static com.altetro.lcrm.AppTestSupport.dialogTexts;
import static com.altetro.lcrm.AppTestSupport.fragment;
import static com.altetro.lcrm.AppTestSupport.lastToast;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.openMain;
import static com.altetro.lcrm.AppTestSupport.server;
import static com.altetro.lcrm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.altetro.lcrm.R;
import com.altetro.lcrm.api.JsInterface;
import com.altetro.lcrm.fragment.ListFragment;
import com.altetro.lcrm.fragment.LocationFragment;
import com.altetro.lcrm.fragment.NavigationFragment;
import com.altetro.lcrm.fragment.SettingFragment;
import com.altetro.lcrm.fragment.WarningFragment;
import com.altetro.lcrm.utils.Constant;
import com.altetro.lcrm.utils.CustomDialog;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import crmstub.CrmData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // server() runs before each test, so the stub and its data are in place before any screen
        // sends a request.
        server();
    }

    /**
     * Returns the URL last loaded into a fragment's WebView. On the way it checks that the page
     * has the NativeInterface bridge as a JsInterface and was loaded over https, so every tab
     * check that calls it also covers those two rules.
     */
    private static String url(android.app.Fragment fragment) {
        WebView webView = fragment.getView().findViewById(R.id.wb_webview);
        assertTrue(shadowOf(webView).getJavascriptInterface("NativeInterface") instanceof JsInterface);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The page's main frame fails to load, as the WebView reports it.
     */
    private static void failLoad(WebView webView) {
        // The fake request reuses the URL last loaded and marks itself as the main frame, so the
        // client treats the error as the page's own failure rather than a sub-resource's.
        String url = shadowOf(webView).getLastLoadedUrl();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // onReceivedError comes before onPageFinished for the same URL, the order a WebView
        // reports a failed load in; the client then sees a finished page that had failed.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void tabsShowTheirPages() {
        // zhangsan can open every tab tested here, and the home tab is visible as soon as main
        // opens.
        MainActivity main = openMain("zhangsan", "123456").get();
        assertTrue(fragment(main, NavigationFragment.class).isVisible());
        // The home page URL is a fixed address with the app version 1.4.1 in its path, while the
        // list, location and warning tabs build theirs from JsInterface.WebUrl.
        assertEquals("https://app.example/1.4.1/index.html?from_native=true", url(fragment(main, NavigationFragment.class)));
        click(main.findViewById(R.id.id_tab_tab2));
        assertEquals(JsInterface.WebUrl + "/index.html#/list?from_native=true", url(fragment(main, ListFragment.class)));
        click(main.findViewById(R.id.id_tab_tab3));
        // Only the end of the location URL is checked, the route plus the from_native flag.
        assertTrue(url(fragment(main, LocationFragment.class)).endsWith("#/locationMonitor?from_native=true"));
        // a page that failed to load is shown again once a later load succeeds
        for (android.app.Fragment page : new android.app.Fragment[]{fragment(main, NavigationFragment.class), fragment(main, LocationFragment.class)}) {
            WebView webView = page.getView().findViewById(R.id.wb_webview);
            // failLoad leaves the WebView hidden; a later onPageFinished with no error before it
            // counts as a good load and shows the page again.
            failLoad(webView);
            assertEquals(View.GONE, webView.getVisibility());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, webView.getVisibility());
        }
        // Switching to the warnings tab hides the home fragment rather than only adding a new one,
        // which the visibility check on NavigationFragment confirms.
        click(main.findViewById(R.id.id_tab_tab4));
        assertTrue(fragment(main, WarningFragment.class).isVisible());
        assertFalse(fragment(main, NavigationFragment.class).isVisible());
        assertEquals(JsInterface.WebUrl + "/index.html#/warning?from_native=true", url(fragment(main, WarningFragment.class)));
        click(main.findViewById(R.id.id_tab_tab5));
        assertTrue(fragment(main, SettingFragment.class).isVisible());
    }

    @Test
    public void roleFourHasNoListLocationOrWarnings() {
        // lisi, the role-four account, gets the same refusal toast for each of tabs 2 to 4. The
        // toast shadow is reset each round so lastToast reads this click's toast and not one left
        // from before.
        MainActivity main = openMain("lisi", "654321").get();
        for (int tab : new int[]{R.id.id_tab_tab2, R.id.id_tab_tab3, R.id.id_tab_tab4}) {
            ShadowToast.reset();
            click(main.findViewById(tab));
            assertEquals("无此功能权限", lastToast());
        }
        // The refused tabs never create their fragments, so fragment() finds none for them.
        assertNull(fragment(main, ListFragment.class));
        assertNull(fragment(main, WarningFragment.class));
        click(main.findViewById(R.id.id_tab_tab5));
        assertTrue(fragment(main, SettingFragment.class).isVisible());
    }

    @Test
    public void backGoesBackInThePageThenExitsOnTheSecondPress() {
        MainActivity main = openMain("zhangsan", "123456").get();
        // other keys are left to Android
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        WebView webView = fragment(main, NavigationFragment.class).getView().findViewById(R.id.wb_webview);
        // With page history, back goes back once inside the home WebView and the activity keeps
        // running.
        shadowOf(webView).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(main.isFinishing());
        // Without history, the first back press only shows the press-again toast; the second one
        // finishes the activity.
        shadowOf(webView).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startReportsTheLoginAndSetsThePushAlias() {
        openMain("zhangsan", "123456");
        // The push alias is the logged-in UserId with its hyphens removed: 3f2a9c1e-7b4d-… becomes
        // 3f2a9c1e7b4d….
        assertEquals("3f2a9c1e7b4d4e2a9c1d5a6b7c8d9e0f", JPushInterface.getAlias());
        // The login report reaches the server asynchronously, so the test polls loginInfo until an
        // entry with zhangsan's UserId appears. It then checks that entry's login name, customer
        // id and customer code.
        Map<String, String> info = waitFor(() -> {
            for (Map<String, String> entry : server().loginInfo) {
                if ("3f2a9c1e-7b4d-4e2a-9c1d-5a6b7c8d9e0f".equals(entry.get("UserId"))) {
                    return entry;
                }
            }
            return null;
        });
        assertEquals("zhangsan", info.get("LoginName"));
        assertEquals("C1001", info.get("CustomerId"));
        assertEquals("KH1001", info.get("CustCode"));
        assertNoCleartext("AddLoginInfoForApp");
    }

    @Test
    public void alarmPushIsCountedShownAndOpensTheWarnings() {
        ActivityController<MainActivity> controller = openMain("zhangsan", "123456");
        WebView home = fragment(controller.get(), NavigationFragment.class).getView().findViewById(R.id.wb_webview);
        // The push carries type sos in its extra JSON and is sent twice. Idling the main looper
        // delivers both broadcasts before the count is read.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"sos\"}")
                .putExtra(JPushInterface.EXTRA_ALERT, "SOS报警");
        app().sendBroadcast(push);
        app().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Each received sos push adds one to the stored sos count, here from 0 to 2. The home page
        // learns the new counts through refreshUnreadMsg with a JSON string argument.
        assertEquals(2, SharePreferenceUtils.getInt(app(), "sos", 0));
        assertTrue(shadowOf(home).getLastEvaluatedJavascript().startsWith("refreshUnreadMsg('{"));
        assertTrue(shadowOf(home).getLastEvaluatedJavascript().contains("\"sos\":2"));

        // Opening the notification starts MainActivity again. The test hands that intent to the
        // running activity with newIntent, and the activity switches to the warnings tab.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "SOS报警"));
        Intent opened = nextStarted();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        controller.newIntent(opened);
        shadowOf(Looper.getMainLooper()).idle();
        WarningFragment warnings = fragment(controller.get(), WarningFragment.class);
        assertTrue(warnings.isVisible());
        // The alert text, URI-encoded, ends the warnings URL as msgText.
        assertTrue(url(warnings).endsWith("&msgText=" + Uri.encode("SOS报警")));
    }

    @Test
    public void locationFixIsStoredInBaiduCoordinates() {
        MainActivity main = openMain("zhangsan", "123456").get();
        // A good fix is stored two ways. Constant.lat and lng hold converted coordinates about
        // 0.0063 north and 0.0064 east of the fix: 39.908692 becomes about 39.9150 and 116.397477
        // about 116.4039. Preferences keep the raw values as strings, together with the address.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.908692);
        fix.setLongitude(116.397477);
        fix.setAddress("北京市东城区天安门");
        main.locationListener.onLocationChanged(fix);
        assertEquals(39.9150, Constant.lat, 0.0005);
        assertEquals(116.4039, Constant.lng, 0.0005);
        assertEquals("39.908692", SharePreferenceUtils.getString(app(), "latitude"));
        assertEquals("116.397477", SharePreferenceUtils.getString(app(), "longitude"));
        assertEquals("北京市东城区天安门", SharePreferenceUtils.getString(app(), "addressMap"));

        // A fix with error code 12 is ignored, so its latitude of 1 never replaces the stored
        // 39.908692.
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        failed.setLatitude(1);
        main.locationListener.onLocationChanged(failed);
        assertEquals("39.908692", SharePreferenceUtils.getString(app(), "latitude"));
    }

    @Test
    public void newerVersionOffersItsDownload() {
        openMain("zhangsan", "123456");
        // The version check answers some time after main opens, so the test waits until the latest
        // dialog is a CustomDialog; by default the stub reports a newer version.
        CustomDialog dialog = (CustomDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialogTexts().contains("发现新版本"));
        // The positive button opens the stub's download URL with ACTION_VIEW.
        click(dialog.findViewById(R.id.btn_customDialog_positive));
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server().version.downloadUrl, download.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws InterruptedException {
        // The stub is made to report 141 and 1.4.1, the version the app itself shows; its usual
        // answer is put back in finally.
        CrmData.Version newest = server().version;
        CrmData.Version same = new CrmData.Version();
        same.versionCode = 141;
        same.versionName = "1.4.1";
        server().version = same;
        try {
            openMain("zhangsan", "123456");
            // With no event to wait for, the test idles the main looper 50 times with 20 ms
            // pauses, about one second, so the version request can finish before the check that no
            // CustomDialog appeared.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        } finally {
            server().version = newest;
        }
    }

    @Test
    public void roleFourIsWarnedOfItsExpiry() {
        // lisi's expiry is moved to two days after today, and the expected dialog reports 3 days
        // and then the hotline; the old date is restored in finally.
        CrmData.Account lisi = server().account("lisi");
        String expires = lisi.expires;
        lisi.expires = LocalDate.now().plusDays(2).toString();
        try {
            openMain("lisi", "654321");
            waitFor(() -> dialogTexts().contains("账号还有3天过期\n为不影响使用请联系客服\n热线:4000000000"));
        } finally {
            lisi.expires = expires;
        }
    }
}
