/*
 * Opens the app's secondary screens directly with Robolectric and checks what they show and what
 * they start: the agreement pages, account deletion, the password change, the warning type
 * settings, role switching, feedback and the about screen. Screens that need a session first go
 * through login or openMain, then read from and write to the stub server reached through server().
 * Activities a screen starts are read with nextStarted, and results that come back from a request
 * are awaited with waitFor. Tests that change stub accounts put the data back in finally, so later
 * tests begin from the same passwords and warning types.
 */
package com.altetro.lcrm.activity;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.assertNoCleartext;
import static com.altetro.lcrm.AppTestSupport.click;
import static com.altetro.lcrm.AppTestSupport.dialogTexts;
import static com.altetro.lcrm.AppTestSupport.lastToast;
import static com.altetro.lcrm.AppTestSupport.login;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.open;
import static com.altetro.lcrm.AppTestSupport.openMain;
import static com.altetro.lcrm.AppTestSupport.server;
import static com.altetro.lcrm.AppTestSupport.texts;
import static com.altetro.lcrm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.lcrm.R;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import crmstub.CrmData;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Reads a whole bundled asset as UTF-8 text, and try-with-resources closes the stream even if
     * reading fails. It is used to show that a phrase on screen comes from the asset file itself.
     */
    private static String asset(String name) throws IOException {
        try (InputStream in = app().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void agreementPagesShowTheirAssets() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the privacy link on the login screen starts AgreementActivity, which loads
        // lcrmxieyi.html from the assets; its back image finishes it.
        click(login.findViewById(R.id.tvYinsi));
        AgreementActivity agreement = (AgreementActivity) open(nextStarted());
        assertEquals("file:////android_asset/lcrmxieyi.html", shadowOf((WebView) agreement.findViewById(R.id.webUse)).getLastLoadedUrl());
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("APP用户使用协议"));
        assertTrue(asset("lcrmxieyi.html").contains("APP用户使用协议"));
        click(agreement.findViewById(R.id.imgLeft));
        assertTrue(agreement.isFinishing());

        // LogoutDetailActivity loads zhuxiao.html the same way, without any tap to reach it.
        LogoutDetailActivity detail = Robolectric.buildActivity(LogoutDetailActivity.class).setup().get();
        assertEquals("file:////android_asset/zhuxiao.html", shadowOf((WebView) detail.findViewById(R.id.webUse)).getLastLoadedUrl());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("LCRM账号注销协议"));
        assertTrue(asset("zhuxiao.html").contains("LCRM账号注销协议"));
    }

    @Test
    public void logoutScreenLinksTheAgreementAndDials() {
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        assertTrue(texts(logout.getWindow().getDecorView()).contains("账号注销"));
        // The logout text is a Spanned whose first ClickableSpan covers exactly the agreement
        // title; calling its onClick stands for a tap on that part of the text.
        TextView text = logout.findViewById(R.id.tv_logout);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户注销协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        assertEquals(LogoutDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The logout button starts ACTION_DIAL with the hotline, which opens the dialer without
        // placing a call.
        click(logout.findViewById(R.id.btn_logout));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void changePasswordRefusesEachWrongInput() {
        login("zhangsan", "123456");
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each row gives the old password, the new one, the confirmation and the expected toast.
        // Rows follow the order the screen checks in, each filled so that only one rule fails.
        // 999999 is compared with the 123456 used to log in. The toasts are read at once, without
        // waitFor, so all of these checks happen before any request.
        String[][] cases = {
                {"", "a", "a", "请输入原密码"},
                {"999999", "a", "a", "原密码有误请重新输入"},
                {"123456", "", "", "请输入新密码"},
                {"123456", "abcdef", "", "请输入确认新密码"},
                {"123456", "abcdef", "abcdeg", "新密码不一致请重新输入"},
        };
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.ed_pwd)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.ed_newpwd)).setText(c[1]);
            ((EditText) screen.findViewById(R.id.ed_newpwd2)).setText(c[2]);
            click(screen.findViewById(R.id.btnUpdate));
            assertEquals(c[3], lastToast());
        }
    }

    /**
     * Puts the old password in the first field and the same new one in both new fields, then taps
     * update, so only a wrong old password or the server can refuse the change.
     */
    private static ChangePwdActivity changePassword(String oldPwd, String newPwd) {
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.ed_newpwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.ed_newpwd2)).setText(newPwd);
        click(screen.findViewById(R.id.btnUpdate));
        return screen;
    }

    @Test
    public void changePasswordSavesItAndReturnsToLogin() {
        CrmData.Account zhangsan = server().account("zhangsan");
        try {
            login("zhangsan", "123456");
            // An accepted change returns to login, clears the saved password to an empty string
            // and updates the stub account's password.
            changePassword("123456", "abc123");
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("修改成功", lastToast());
            assertEquals("", SharePreferenceUtils.getString(app(), "pwd"));
            assertEquals("abc123", zhangsan.password);
            assertNoCleartext("AppChangePassword");

            // the server's own refusal is shown
            login("zhangsan", "abc123");
            // The stub's password is changed behind the app's back, so abc123 passes the screen's
            // own check but the server refuses it. The server's message arrives after the request,
            // hence waitFor; finally puts 123456 back.
            zhangsan.password = "changed-elsewhere";
            changePassword("abc123", "xyz789");
            waitFor(() -> "原密码错误".equals(lastToast()));
        } finally {
            zhangsan.password = "123456";
        }
    }

    @Test
    public void warningTypesAreLoadedTickedAndSaved() {
        CrmData.Account zhangsan = server().account("zhangsan");
        try {
            openMain("zhangsan", "123456");
            // EarlyActivity is opened only once the login has stored UserId in preferences.
            waitFor(() -> SharePreferenceUtils.getString(app(), "UserId"));
            EarlyActivity early = Robolectric.buildActivity(EarlyActivity.class).setup().get();
            GridView grid = early.findViewById(R.id.gridview);
            // The grid fills asynchronously and is ready once it has one row per alarm type the
            // stub holds.
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == server().alarmTypes.size());
            // With the account's saved types 1 and 3 (the set restored in finally), rows 0 and 2
            // start ticked and row 1 does not.
            boolean[] ticked = new boolean[grid.getAdapter().getCount()];
            for (int i = 0; i < ticked.length; i++) {
                ticked[i] = ((CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox)).isChecked();
            }
            assertTrue(ticked[0] && !ticked[1] && ticked[2]);
            // a ticked row reused for an unticked one leaves the ticked item chosen
            grid.getAdapter().getView(1, grid.getAdapter().getView(2, null, grid), grid);
            ((CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox)).setChecked(true);
            ((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox)).setChecked(false);
            // an unticked preselected row stays unticked when drawn again
            assertFalse(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox)).isChecked());

            // A full back press, down then up, with unsaved changes asks for confirmation and
            // leaves the screen open.
            early.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            early.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(dialogTexts().contains("修改的内容还未保存，你确定要返回吗?"));
            assertFalse(early.isFinishing());

            // After the edits, ticking row 1 and unticking row 0 saves the set {2, 3}. It is
            // compared as a set, so the order sent does not matter, and the screen finishes after
            // saving.
            click(early.findViewById(R.id.save));
            waitFor(() -> new HashSet<>(zhangsan.warnTypes).equals(new HashSet<>(Arrays.asList("2", "3"))));
            assertTrue(early.isFinishing());
            assertNoCleartext("SearchWarnTypesForApp", "GetAlarmTypesForApp", "SetWarnTypeForApp");

            EarlyActivity all;
            // Taps made while server() is locked run before any answer to the screen's requests;
            // the list arrives once the block ends.
            synchronized (server()) {
                // the server holds its answers back: "all" is tapped before the list has come
                all = Robolectric.buildActivity(EarlyActivity.class).setup().get();
                click(all.findViewById(R.id.cb_All));
            }
            GridView allGrid = all.findViewById(R.id.gridview);
            waitFor(() -> allGrid.getAdapter() != null && allGrid.getAdapter().getCount() > 0);
            // Two more taps on all after the list has arrived turn it off and on again, so saving
            // has to send every alarm type.
            click(all.findViewById(R.id.cb_All));
            click(all.findViewById(R.id.cb_All));
            click(all.findViewById(R.id.save));
            waitFor(() -> zhangsan.warnTypes.size() == server().alarmTypes.size());
        } finally {
            zhangsan.warnTypes = Arrays.asList("1", "3");
        }
    }

    @Test
    public void switchingRoleLogsInAgainUnderIt() {
        openMain("zhangsan", "123456");
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.lv_account);
        // zhangsan has two roles. The first, the customer administrator, carries the tick image
        // and the second does not.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("客户管理员", ((TextView) first.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgduihao).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgduihao).getVisibility());

        // Choosing row 1 saves its role id R-5001 and index 1, then starts the login flow again.
        // Opening that screen leads to MainActivity with the role's type 5 and store S2002.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("R-5001", SharePreferenceUtils.getString(app(), "iad"));
        assertEquals(1, SharePreferenceUtils.getInt(app(), "selectedIndex"));
        open(nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("5", SharePreferenceUtils.getString(app(), "roletype"));
        assertEquals("S2002", SharePreferenceUtils.getString(app(), "Storeid"));
    }

    @Test
    public void feedbackIsCountedAndSent() {
        login("zhangsan", "123456");
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        EditText content = suggest.findViewById(R.id.edContent);
        // An empty submission is refused with a toast before anything is sent.
        click(suggest.findViewById(R.id.btnCommit));
        waitFor(() -> "反馈内容不能为空".equals(lastToast()));
        content.setText("导航很好用");
        // The counter shows the text's length in characters: 导航很好用 has 5.
        assertEquals("5", ((TextView) suggest.findViewById(R.id.tvNum)).getText().toString());
        click(suggest.findViewById(R.id.btnCommit));
        waitFor(() -> "提交成功".equals(lastToast()));
        assertTrue(suggest.isFinishing());
        // The stub keeps each feedback with its message and the logged-in user's login name and
        // display name.
        assertTrue(server().feedback.stream().anyMatch(f -> "导航很好用".equals(f.get("Message"))
                && "zhangsan".equals(f.get("LoginName")) && "张三".equals(f.get("UserName"))));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = texts(about.getWindow().getDecorView());
        assertTrue(texts.contains("关于我们"));
        assertTrue(texts.contains("LCRM\n版本 1.4.1"));
        // The about screen hides its back image.
        assertFalse(about.findViewById(R.id.imgLeft).isShown());
    }
}
