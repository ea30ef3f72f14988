/*
 * Robolectric tests for the settings tab. Each one opens a logged-in MainActivity, switches to the
 * fifth tab and works on the SettingFragment's view. Account data from server() is read or changed
 * to check what the screen loads and saves. The tests that end a session check which preference
 * keys and push alias remain afterwards. Changes to shared server records are undone in finally
 * blocks.
 */
package com.altetro.lcrm.fragment;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.assertNoCleartext;
import static com.altetro.lcrm.AppTestSupport.click;
import static com.altetro.lcrm.AppTestSupport.fragment;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.openMain;
import static com.altetro.lcrm.AppTestSupport.server;
import static com.altetro.lcrm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.altetro.lcrm.R;
import com.altetro.lcrm.activity.AgreementActivity;
import com.altetro.lcrm.activity.LoginActivity;
import com.altetro.lcrm.activity.LogoutDetailActivity;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.view.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import crmstub.CrmData;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Logs in with the given credentials, clicks tab5 and returns the view of the SettingFragment
     * found in the main activity; callers then look up rows in it by id.
     */
    private static View openSettings(String name, String pwd) {
        Activity main = openMain(name, pwd).get();
        click(main.findViewById(R.id.id_tab_tab5));
        return fragment(main, SettingFragment.class).getView();
    }

    @Test
    public void pushSwitchIsLoadedFromAndSavedToTheServer() {
        CrmData.Account zhangsan = server().account("zhangsan");
        // The server account starts with push off, so the toggle must show off once loaded, and
        // the click is expected to write true back.
        zhangsan.pushMsg = false;
        try {
            View settings = openSettings("zhangsan", "123456");
            assertEquals("zhangsan", ((TextView) settings.findViewById(R.id.tvTitleName)).getText().toString());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.relapush).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.relatYujing).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.relatChangePwd).getVisibility());
            ToggleButton toggle = settings.findViewById(R.id.toggleBtn);
            // The toggle state arrives from the server, so the test waits until it shows off
            // before clicking.
            waitFor(() -> !toggle.isToggleOn());
            click(toggle);
            waitFor(() -> zhangsan.pushMsg);
            assertNoCleartext("SearchPushMsgStateByIdForApp", "UpdatePushMsgByIdForApp");
        } finally {
            // Set back to true afterwards, which the test treats as this account's usual state.
            zhangsan.pushMsg = true;
        }
    }

    @Test
    public void roleFourSeesNoPushOrWarningsButItsDaysLeft() {
        // The lisi account is expected to hide the push and warning rows, leave the toggle off,
        // and show a remaining-days text ending in 天 with its row visible.
        View settings = openSettings("lisi", "654321");
        assertEquals(View.GONE, settings.findViewById(R.id.relapush).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.relatYujing).getVisibility());
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggleBtn)).isToggleOn());
        TextView days = settings.findViewById(R.id.tvDaoqi);
        waitFor(() -> days.getText().toString().endsWith("天"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relatyxq).getVisibility());
    }

    @Test
    public void expiredSessionLogsOut() {
        View settings = openSettings("zhangsan", "123456");
        // Removing the stored auth token from the server makes the next request, the one sent by
        // the toggle click, be rejected.
        server().tokens.remove(SharePreferenceUtils.getString(app(), "authToken"));
        click(settings.findViewById(R.id.toggleBtn));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A rejected session keeps the pwd key as an empty string, whereas logging out through the
        // exit dialog below removes both name and pwd.
        assertEquals("", SharePreferenceUtils.getString(app(), "pwd"));
        assertNull(SharePreferenceUtils.getString(app(), "roletype"));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void exitAsksThenClearsTheLoginAndAlias() {
        View settings = openSettings("zhangsan", "123456");
        click(settings.findViewById(R.id.relatExitLogin));
        // Exit first shows a confirmation dialog, and only its positive button logs out.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(SharePreferenceUtils.getString(app(), "name"));
        assertNull(SharePreferenceUtils.getString(app(), "pwd"));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void agreementItemsOpenTheirPages() {
        View settings = openSettings("zhangsan", "123456");
        click(settings.findViewById(R.id.relatQiehuan2));
        assertEquals(AgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings.findViewById(R.id.relatQiehuan22));
        assertEquals(LogoutDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both items only start other activities, so the settings view is still shown afterwards.
        assertTrue(settings.isShown());
    }
}
