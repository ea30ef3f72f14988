/*
 * Covers the way into the app: the launcher screen's choice between login and main, auto-login
 * from saved credentials, the login form's rules and the login's outcomes against the stub server.
 * startSplash opens the launcher activity and returns the intent it started, so a test can check
 * that intent or open it. Preferences set before startSplash stand for an earlier session, and
 * results are read back from preferences and from the activities started.
 */
package com.altetro.lcrm.activity;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.assertNoCleartext;
import static com.altetro.lcrm.AppTestSupport.click;
import static com.altetro.lcrm.AppTestSupport.fillInLogin;
import static com.altetro.lcrm.AppTestSupport.lastToast;
import static com.altetro.lcrm.AppTestSupport.login;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.altetro.lcrm.AppTestSupport;
import com.altetro.lcrm.R;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * Opens the activity the package manager names as launcher and returns the next activity it
     * started; callers assert on its class or open it.
     */
    private Intent startSplash() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launcher);
        return nextStarted();
    }

    @Test
    public void startWithoutSavedLoginShowsLogin() {
        Intent next = startSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With nothing saved the launcher goes to login with no selectBtn extra.
        assertNull(next.getStringExtra("selectBtn"));
    }

    @Test
    public void autoLoginStoresSessionAndOpensMain() {
        // Saved name and password make the launcher log in by itself and go straight to
        // MainActivity, storing the token, role type, user name and role list on the way.
        SharePreferenceUtils.setString(app(), "name", "zhangsan");
        SharePreferenceUtils.setString(app(), "pwd", "123456");
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertFalse(SharePreferenceUtils.getString(app(), "authToken").isEmpty());
        assertEquals("2", SharePreferenceUtils.getString(app(), "roletype"));
        // With no role picked before, roletypeEmpty holds the text null.
        assertEquals("null", SharePreferenceUtils.getString(app(), "roletypeEmpty"));
        assertEquals("张三", SharePreferenceUtils.getString(app(), "username"));
        assertTrue(SharePreferenceUtils.getString(app(), "jsonString").contains("R-5001"));

        // the role chosen before is taken again
        SharePreferenceUtils.setInt(app(), "selectedIndex", 1);
        // Index 1 with role id R-5001 picks the second role: type 5 and customer code KH1002, and
        // roletypeEmpty is now set as well.
        SharePreferenceUtils.setString(app(), "iad", "R-5001");
        startSplash();
        assertEquals("5", SharePreferenceUtils.getString(app(), "roletype"));
        assertEquals("5", SharePreferenceUtils.getString(app(), "roletypeEmpty"));
        assertEquals("KH1002", SharePreferenceUtils.getString(app(), "CustCode"));

        // a role index past the roles the server gives now falls back to the first role
        SharePreferenceUtils.setInt(app(), "selectedIndex", 2);
        // zhangsan has two roles, so index 2 is out of range and the first role, type 2, is used.
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals("2", SharePreferenceUtils.getString(app(), "roletype"));
    }

    @Test
    public void refusedAutoLoginShowsLoginWithButtonEnabled() {
        // A wrong saved password sends the app to LoginActivity with selectBtn set to 1, and there
        // the login button starts enabled.
        SharePreferenceUtils.setString(app(), "name", "zhangsan");
        SharePreferenceUtils.setString(app(), "pwd", "wrong");
        Intent next = startSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("selectBtn"));
        LoginActivity login = (LoginActivity) open(next);
        assertTrue(login.findViewById(R.id.btn_LoginCommit).isEnabled());
    }

    @Test
    public void loginButtonNeedsBothFieldsAndTheAgreement() {
        // The button stays off until both fields are filled and the agreement box is ticked. A
        // one-character password turns it off again, so being non-empty is not enough for the
        // password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_LoginCommit);
        ((EditText) login.findViewById(R.id.ed_Loginname)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.ed_Loginpwd)).setText("123456");
        assertFalse(button.isEnabled());
        click(login.findViewById(R.id.cb_Box));
        assertTrue(button.isEnabled());
        ((EditText) login.findViewById(R.id.ed_Loginpwd)).setText("1");
        assertFalse(button.isEnabled());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Starting with selectBtn 1 enables the button while the fields are empty, so the tap
        // reaches the field checks: the name first, then the password, and nothing is started.
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("selectBtn", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        click(login.findViewById(R.id.btn_LoginCommit));
        assertEquals("请输入用户名", lastToast());
        ((EditText) login.findViewById(R.id.ed_Loginname)).setText("zhangsan");
        click(login.findViewById(R.id.btn_LoginCommit));
        assertEquals("请输入密码", lastToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginOpensMainAndSavesTheAccount() {
        // Index 2 is past zhangsan's two roles; the login still opens main, falls back to the
        // first role's customer code KH1001 and saves the name, password and raw login data.
        SharePreferenceUtils.setInt(app(), "selectedIndex", 2);
        SharePreferenceUtils.setString(app(), "iad", "R-2001");
        assertEquals(MainActivity.class.getName(), login("zhangsan", "123456").getComponent().getClassName());
        assertEquals("zhangsan", SharePreferenceUtils.getString(app(), "name"));
        assertEquals("123456", SharePreferenceUtils.getString(app(), "pwd"));
        assertEquals("KH1001", SharePreferenceUtils.getString(app(), "CustCode"));
        assertTrue(SharePreferenceUtils.getString(app(), "loginData").contains("3f2a9c1e-7b4d"));
        assertNoCleartext("AppLoginMoreRole");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // fillInLogin enters the details and submits. The server's refusal arrives later as a
        // toast, hence waitFor, and no activity is started.
        fillInLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangsan", "000000");
        AppTestSupport.waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusedRoleCannotLogIn() {
        // wangwu's role is refused access to the app: its message is shown, nothing is started and
        // no name is saved.
        fillInLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "wangwu", "888888");
        AppTestSupport.waitFor(() -> "该角色账号无权限登录APP".equals(lastToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(SharePreferenceUtils.getString(app(), "name"));
    }

    @Test
    public void hotlineDialsAfterConfirming() {
        // CALL_PHONE is granted first. Tapping the hotline text shows a confirm dialog, and its
        // positive button starts ACTION_DIAL with the hotline number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.textView6));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
