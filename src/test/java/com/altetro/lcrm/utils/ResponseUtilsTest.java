/*
 * Robolectric tests for the shared response handling. One test forces a rejected session and
 * checks what the logout leaves behind. The other sends a request that cannot connect and checks
 * the resulting toast.
 */
package com.altetro.lcrm.utils;

import static com.altetro.lcrm.AppTestSupport.app;
import static com.altetro.lcrm.AppTestSupport.lastToast;
import static com.altetro.lcrm.AppTestSupport.login;
import static com.altetro.lcrm.AppTestSupport.nextStarted;
import static com.altetro.lcrm.AppTestSupport.server;
import static com.altetro.lcrm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.altetro.lcrm.activity.EarlyActivity;
import com.altetro.lcrm.activity.LoginActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseUtilsTest {

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void rejectedSessionLogsOutWithPasswordAndKeysCleared() {
        login("zhangsan", "123456");
        // An alias and an "sos" count are set first so the logout can be seen clearing them: sos
        // returns to -1 and the alias to null.
        JPushInterface.setAlias(app(), 100, "someone");
        SharePreferenceUtils.setInt(app(), "sos", 4);
        server().tokens.remove(SharePreferenceUtils.getString(app(), "authToken"));
        // EarlyActivity is started only for the request it sends, which the server now rejects.
        Robolectric.buildActivity(EarlyActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SharePreferenceUtils.getString(app(), "pwd"));
        // Unlike pwd, which is emptied, the name is kept.
        assertEquals("zhangsan", SharePreferenceUtils.getString(app(), "name"));
        assertNull(SharePreferenceUtils.getString(app(), "roletype"));
        assertEquals(-1, SharePreferenceUtils.getInt(app(), "sos"));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void refusedConnectionIsToasted() {
        // Port 9 on the local host normally has no listener, so the request fails to connect.
        // success stays empty because only the failure toast is checked.
        HttpUtil.getHeader("http://localhost:9/", new HashMap<String, String>(), new HashMap<String, String>(), new ResponseUtils(app()) {
            @Override
            public void success(String response) throws JSONException {
            }
        });
        waitFor(() -> "好像断网了!".equals(lastToast()));
    }
}
