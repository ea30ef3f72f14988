/*
 * Shows a splash image that fades in over about two seconds, then logs in again with the name and
 * password kept in shared preferences. On success it goes to MainActivity, otherwise to
 * LoginActivity. onCreate starts a timer thread that counts ms up in 100 ms steps until
 * splashTime, and the thread's finally block then calls getLoginIn. On a "true" response the
 * success callback turns the returned role array into LoginBean objects and stores them as Gson
 * JSON. It then picks one role (the saved index or the first) and writes that role's fields, the
 * token and the raw login data to preferences before starting the next screen.
 */
package com.altetro.lcrm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.altetro.lcrm.R;
import com.altetro.lcrm.bean.LoginBean;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 */
public class SplashActivity extends Activity {

    /**
     * Elapsed splash time in milliseconds; the timer thread adds 100 per tick only while paused is
     * false.
     */
    private long ms = 0;
    /**
     * Used both as the fade-in duration and as the counter limit, so with 100 ms ticks the wait
     * loop runs about 20 times.
     */
    private long splashTime = 2000;
    /**
     * Part of the wait loop condition: once it is false the loop ends early and login starts at
     * once.
     */
    private boolean splashActive = true;
    private boolean paused = false;
    /**
     * Filled from the "iad" preference inside the login callback and matched against the stored
     * role JSON to decide whether the saved role choice still applies.
     */
    private String selectedRoleId;
    String name, pwd;
    private NetworkConnectChangedReceiver mNetChangeReceiver = null;
    /**
     * -1 means no saved role choice; replaced by the "selectedIndex" preference after a successful
     * login.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // When the launcher's MAIN intent starts this activity on top of an existing task, it
        // finishes at once, so the running task is shown instead of a second splash and login.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // Credentials are read here, before the timer thread starts, and handed to getLoginIn when
        // the wait ends.
        name = SharePreferenceUtils.getString(this,"name");
        pwd = SharePreferenceUtils.getString(this,"pwd");

        // Only a fresh start runs the animation and timer; a recreation with saved state starts
        // neither, so no second login request is sent.
        if (savedInstanceState == null) {
            ImageView title = findViewById(R.id.title);
            title.setAlpha(0f);
            // Fades the image from fully transparent to opaque over splashTime, matching the
            // timer's wait.
            title.animate().alpha(1f).setDuration(splashTime).setListener(null);
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Example: with paused false, 20 ticks add 20 × 100 = 2000, ms reaches
                        // splashTime and the loop stops.
                        while (splashActive && ms < splashTime) {
                            if (!paused) {
                                ms += 100;
                            }
                            sleep(100);
                        }
                    } catch (Exception e) {
                    } finally {
                        // Being in finally, the login attempt runs after the wait even if sleep
                        // throws. It runs on this background thread, not the UI thread.
                        getLoginIn(name,pwd);
                    }
                }
            };
            splashTread.start();
        }
    }

    //判断登录
    private void getLoginIn(final String loginname, final String password) {
        // Both saved values must be non-empty for a request. Otherwise the else branch opens
        // LoginActivity without the "selectBtn" extra.
        if (!StringUtil.isEmpty(loginname) && !StringUtil.isEmpty(password)) {
            Map<String, String> params = new HashMap<>();
            params.put("loginname", loginname);
            params.put("password", password);
            Map<String, String> headers = new HashMap<>();
            headers.put("appKey", "YOUR_APP_KEY");
            // Posts the credentials as parameters plus an appKey header; the ResponseUtils
            // callbacks below receive the body or the Volley error.
            HttpUtil.postHeader("https://api.example/api/LcrmPhone/AppLoginMoreRole?", params, headers, new ResponseUtils() {
                @Override
                public void success(String s) throws JSONException {
                    String success = null;
                    if (s != null) {
                        // The "Success" field is read as text; only the exact string "true" counts
                        // as a login.
                        success = JsonUtil.getJsonCodeFromString(s, "Success");
                        selectedRoleId = SharePreferenceUtils.getString(SplashActivity.this, "iad");
                        if (success.equals("true")) {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // The token is stored under "authToken", the key SuggestActivity reads
                            // for its request header.
                            String sAuthToken = object.optString("authtoken");
                            // 记录登录状态，将authToken保存
                            SharePreferenceUtils.setString(SplashActivity.this, "authToken",sAuthToken);
                            LogUtil.i("========authToken saved");
                            // 将用户账户信息保存
                            JSONObject userinfo = object.getJSONObject("userinfo");
                            String username = userinfo.optString("username");
                            // Each element must contain a "roleinfo" object (id, role name) and a
                            // "qxentity" object (permission fields). getJSONObject throws
                            // JSONException for a missing one, which leaves success before the
                            // role list is stored.
                            JSONArray rowsArray = object.getJSONArray("roleandqxentity");
                            List<LoginBean> beans = new ArrayList<LoginBean>();
                            // Example: an array of two roles yields beans at index 0 and 1, in
                            // server order.
                            for (int i = 0; i < rowsArray.length(); i++) {
                                //每一次循环创建一个新的对象
                                LoginBean bean = new LoginBean();
                                // 根据JSONArray数组的索引，得到的是JSONObject类型的数据
                                JSONObject roleJson = rowsArray.getJSONObject(i);
                                JSONObject roleinfo = roleJson.getJSONObject("roleinfo");
                                String id = roleinfo.optString("id");
                                bean.setId(id);
                                String rolename = roleinfo.optString("rolename");
                                bean.setRolename(rolename);
                                JSONObject qxentity = roleJson.getJSONObject("qxentity");
                                String roletype = qxentity.optString("roletype");
                                bean.setRoletype(roletype);
                                String customerid = qxentity.optString("customerid");
                                bean.setCustomerid(customerid);
                                String custcode = qxentity.optString("custcode");
                                bean.setCustcode(custcode);
                                String storeid = qxentity.optString("storeid");
                                bean.setStoreid(storeid);
                                String storecode = qxentity.optString("storecode");
                                bean.setStorecode(storecode);
                                String iskehu = qxentity.optString("iskehu");
                                bean.setIskehu(iskehu);
                                String memberuserid = qxentity.optString("memberuserid");
                                bean.setMemberuserid(memberuserid);
                                String userid = qxentity.optString("userid");
                                bean.setUserid(userid);
                                String signstring = qxentity.optString("signstring");
                                bean.setSignstring(signstring);
                                boolean iscustomerrole = qxentity.optBoolean("iscustomerrole");
                                bean.setIscustomerrole(iscustomerrole);
                                boolean isneedhide = qxentity.optBoolean("isneedhide");
                                bean.setIsneedhide(isneedhide);
                                LogUtil.d("长度是--:" + rowsArray.length());
                                beans.add(bean);
                            }
                            Gson gson = new Gson();
                            // The whole bean list becomes one JSON array string under
                            // "jsonString"; the role-id check below searches this text.
                            String jsonString = gson.toJson(beans);
                            LogUtil.d("sssss---->" + jsonString);
                            SharePreferenceUtils.setString(SplashActivity.this, "jsonString", jsonString + "");
                            LogUtil.d("长度是:" + beans.size());

                            selectedIndex = SharePreferenceUtils.getInt(SplashActivity.this, "selectedIndex");
                            LogUtil.d("selectedIndex:" + selectedIndex);
                            LogUtil.d("---iad>:" + selectedRoleId);

                            // The saved index is reused only when it is set, lies inside the new
                            // list, and the saved role id appears somewhere in the JSON text.
                            // Example: index 1 with two beans and a matching id selects bean 1;
                            // index 2 with two beans falls back to bean 0. The id test is a
                            // substring search over the whole string.
                            if (selectedIndex != -1 && selectedIndex < beans.size() && jsonString.contains(selectedRoleId)) {
                                LogUtil.d("第二次");
                                for (int j = 0; j < beans.size(); j++) {
                                    String rType = beans.get(selectedIndex).getRoletype();
                                    String cId = beans.get(selectedIndex).getCustomerid();
                                    String sId = beans.get(selectedIndex).getStoreid();
                                    String cCode = beans.get(selectedIndex).getCustcode();
                                    String sCode = beans.get(selectedIndex).getStorecode();
                                    String iKe = beans.get(selectedIndex).getIskehu();
                                    boolean isHide = beans.get(selectedIndex).isIsneedhide();
                                    // "roletypeEmpty" gets the real role type here but the literal
                                    // text "null" in the first-role branch, so later code can tell
                                    // whether a saved choice was applied.
                                    SharePreferenceUtils.setString(SplashActivity.this, "roletypeEmpty", rType + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "roletype", rType + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "CustomerId", cId + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "Storeid", sId + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "CustCode", cCode + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "Storecode", sCode + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "iskehu", iKe + "");
                                    SharePreferenceUtils.setBoolean(SplashActivity.this, "isneedhide", isHide);
                                }
                            } else {
                                LogUtil.d("第一次");
                                // With an empty role array this loop body never runs, so none of
                                // the role keys are written.
                                for (int j = 0; j < beans.size(); j++) {
                                    String rType = beans.get(0).getRoletype();
                                    String cId = beans.get(0).getCustomerid();
                                    String sId = beans.get(0).getStoreid();
                                    String cCode = beans.get(0).getCustcode();
                                    String sCode = beans.get(0).getStorecode();
                                    String iKe = beans.get(0).getIskehu();
                                    boolean isHide = beans.get(0).isIsneedhide();
                                    // Stores the four-letter string "null", not a null value.
                                    SharePreferenceUtils.setString(SplashActivity.this, "roletypeEmpty", "null");
                                    SharePreferenceUtils.setString(SplashActivity.this, "roletype", rType + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "CustomerId", cId + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "Storeid", sId + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "CustCode", cCode + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "Storecode", sCode + "");
                                    SharePreferenceUtils.setString(SplashActivity.this, "iskehu", iKe + "");
                                    SharePreferenceUtils.setBoolean(SplashActivity.this, "isneedhide", isHide);
                                }
                            }
                            // The whole Data object is kept as text, and "loading" is set true
                            // before leaving for the main screen.
                            SharePreferenceUtils.setString(SplashActivity.this, "loginData", object + "");
                            SharePreferenceUtils.setString(SplashActivity.this, "username", username + "");
                            SharePreferenceUtils.setBoolean(SplashActivity.this, "loading", true);
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes the splash from the back stack, so Back from the
                            // main screen does not return here.
                            finish();
                        } else {
                            Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
                            // The "selectBtn" extra of "1" is sent for a rejected or failed login,
                            // but not when no credentials were saved.
                            mainIntent.putExtra("selectBtn","1");
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                }
                @Override
                public void failure(VolleyError e) {
                    // A network or server error leads to the same login screen as a rejected
                    // login, after the base class's own failure handling.
                    super.failure(e);
                    Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
                    mainIntent.putExtra("selectBtn","1");
                    startActivity(mainIntent);
                    finish();
                }
            });
        } else {
            Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * 注册网络监听广播
     */
    private void registerNetworkConnectChangeReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mNetChangeReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(mNetChangeReceiver, mFilter);
    }

    /*
    * 获取网络类型
    * */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                } else {
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
