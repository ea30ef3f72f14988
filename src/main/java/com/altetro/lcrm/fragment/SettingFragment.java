/*
 * Builds the settings screen. On creation it reads the user name, role type, auth token and a hide
 * flag from shared preferences, and uses them to show or hide the password, push and warning rows.
 * A toggle is first set from a server query for the push-message state, and each later flip is
 * written back through updatePushMsg. On resume, role type "4" accounts fetch the days left before
 * expiry and show them, with a dialog when five or fewer remain. Row clicks open other screens,
 * and logout clears the stored session and alert keys before returning to LoginActivity.
 */
package com.altetro.lcrm.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.altetro.lcrm.R;
import com.altetro.lcrm.activity.AboutActivity;
import com.altetro.lcrm.activity.AccountActivity;
import com.altetro.lcrm.activity.AgreementActivity;
import com.altetro.lcrm.activity.ChangePwdActivity;
import com.altetro.lcrm.activity.EarlyActivity;
import com.altetro.lcrm.activity.LoginActivity;
import com.altetro.lcrm.activity.LogoutDetailActivity;
import com.altetro.lcrm.activity.SuggestActivity;
import com.altetro.lcrm.base.BaseFragment;
import com.altetro.lcrm.bean.DaysBean;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.StringUtil;
import com.altetro.lcrm.view.ToggleButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.relapush)
    RelativeLayout relPush;
    @BindView(R.id.relatYujing)
    RelativeLayout relYujing;
    @BindView(R.id.tvDaoqi)
    TextView tvDaoqi;
    @BindView(R.id.relatyxq)
    RelativeLayout relatyxq;
    /**
     * Stored login name; it is shown as the title and sent as loginname in the expiry query.
     */
    String name;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.relatChangePwd)
    RelativeLayout relatChangePwd;
    /**
     * Found by id in onCreateView rather than through the binding class, so unbind never clears
     * it.
     */
    ToggleButton toggleBtn;
    /**
     * Read with an empty-string default, so the equals checks below never see the default as null.
     */
    private String roletype;

    /**
     * Days left plus one, as shown in tvDaoqi; see getDays.
     */
    private int mDay;
    /**
     * Set only for role types "2" and "5", from userinfo.id in the stored login data.
     */
    private String userId;
    private String authToken;
    public static SettingFragment instance;
    @Override
    public void onCreateView(ViewGroup container) {
        View view = setView(R.layout.fragment_setting, container, false);
        name = SharePreferenceUtils.getString(getActivity(), "name", "");
        roletype = SharePreferenceUtils.getString(getActivity(), "roletype","");
        authToken = SharePreferenceUtils.getString(getActivity(), "authToken");
        boolean isneedhide = SharePreferenceUtils.getBoolean(getActivity(), "isneedhide");
        // When isneedhide is true, the change-password row is hidden, and the condition below also
        // hides the push and warning rows.
        if (isneedhide) {
            relatChangePwd.setVisibility(View.GONE);
        }else {
            relatChangePwd.setVisibility(View.VISIBLE);
        }

        // Push and warning rows show only when the role type is outside 0, 4, 7, -1, 8 and 10 and
        // isneedhide is false; for example, role "2" shows them and role "4" hides them.
        if (!roletype.equals("0")&&!roletype.equals("4")&& !roletype.equals("7") && !roletype.equals("-1") && !roletype.equals("8") && ! roletype.equals("10") && isneedhide == false) {
            relPush.setVisibility(View.VISIBLE);
            relYujing.setVisibility(View.VISIBLE);
        }else {
            relPush.setVisibility(View.GONE);
            relYujing.setVisibility(View.GONE);
        }
        // With an empty name the title keeps its layout text.
        if (!StringUtil.isEmpty(name)) {
            tvTitleName.setText(name);
        }
        toggleBtn = view.findViewById(R.id.toggleBtn);
        // These calls set a provisional on state; searchPushMsgState then forces the toggle off or
        // replaces it with the server value.
        toggleBtn.toggle();// 切换开关状态
        toggleBtn.toggle(true);// 切换开关状态为开
        toggleBtn.setAnimate(true);// 动画开关
        searchPushMsgState();
        // The listener is attached after the initial toggle calls, so those calls run with no
        // listener set; each later change is passed straight to the server.
        toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                if (on) {
                    updatePushMsg(true);
                } else {
                    updatePushMsg(false);
                }
            }
        });
    }

    /**
     * Only forwards to super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so while five or fewer days remain the expiry dialog can appear
        // again each time the screen returns.
        if (roletype.equals("4")){
            getDays();
        }

    }

    /**
     * Posts role type "4" and the login name with appKey and authToken headers; the view is
     * updated only when the response's Success field is the string "true".
     */
    private void getDays() {
        HashMap<String, String> params  =new HashMap<>();
        params.put("roletype","4");
        params.put("loginname",name);
        HashMap<String, String> http = new HashMap<>();
        http.put("appKey", "YOUR_APP_KEY");
        http.put("authToken", authToken);
        HttpUtil.postHeader("http://api.example/api/LcrmPhone/ChechkNumberRoleExpiredForApp?", params,http, new ResponseUtils(getActivity()) {
            @Override
            public void success(String response) throws JSONException {
                String success = JsonUtil.getJsonCodeFromString(response, "Success");
                if (TextUtils.equals("true",success)){
                    DaysBean.DataBean hour = (DaysBean.DataBean) JsonUtil.getJsonObject(response, DaysBean.DataBean.class, "Data");
                    // One is added to the server's Days before display. Days 3 gives mDay 4, which
                    // is at most 5, so the row shows "4天" and the dialog appears. Days 5 gives 6,
                    // which shows black text and no dialog.
                    mDay = hour.getDays() + 1;
                    if (mDay <= 5) {
                        relatyxq.setVisibility(View.VISIBLE);
                        tvDaoqi.setText(mDay + "天");
                        String msg = "账号还有"+mDay+"天过期\n为不影响使用请联系客服\n热线:4000000000";
                       // The dialog tells the user how many days remain before the account expires
                       // and to contact support; its single button only dismisses it.
                       AlertDialog build = new AlertDialog.Builder(getActivity())
                               .setMessage(msg)
                                .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create();
                        build.show();
                    } else {
                        relatyxq.setVisibility(View.VISIBLE);
                        // Only this branch sets the text black, so short counts keep the color the
                        // layout gives tvDaoqi.
                        tvDaoqi.setTextColor(Color.parseColor("#000000"));
                        tvDaoqi.setText(mDay + "天");
                    }
                }
            }
        });
    }

    /**
     * Parses the stored loginData JSON for userinfo.id. Roles "2" and "5" then ask the server for
     * their state, and any other role turns the toggle off. A JSONException from parsing or a
     * missing key is logged, and the toggle is left as it was.
     */
    private void searchPushMsgState() {
        String loginData = SharePreferenceUtils.getString(getActivity(), "loginData");
        JSONObject obj;
        try {
            obj = new JSONObject(loginData);
            JSONObject userinfo = obj.getJSONObject("userinfo");
            String id = userinfo.getString("id");
            if (roletype.equals("2") || roletype.equals("5")) {
                userId = id;
                getState();
            } else {
                toggleBtn.setToggleOff();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the push state for userId. Data equal to the string "true" turns the toggle on;
     * anything else turns it off, including a missing Data, which optString reads as empty.
     */
    private void getState() {
        HashMap<String, String> params  =new HashMap<>();
        params.put("userId",userId);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appKey", "YOUR_APP_KEY");
        headers.put("authToken", authToken);
        HttpUtil.getHeader("https://api.example/api/LcrmPhone/SearchPushMsgStateByIdForApp", params,headers, new ResponseUtils() {
            @Override
            public void success(String response) throws JSONException {
                if (response != null) {
                    LogUtil.v("searchPushMsgState.response==" + response);
                    JSONObject obj = new JSONObject(response);
                    String data = obj.optString("Data");
                    if (data.equals("true")) {
                        toggleBtn.setToggleOn();// 设置开关状态为开
                    } else {
                        toggleBtn.setToggleOff();// 设置开关状态为关

                    }
                }
            }
        });

    }

    /**
     * Each id listed here is routed to this method, and the switch below picks the action; an id
     * with no case does nothing.
     */
    @OnClick({R.id.relatAbout,R.id.relatChangePwd,R.id.relatYujing,R.id.relatQiehuan,R.id.relatExitLogin,R.id.relatSuggest,R.id.relatQiehuan2,R.id.relatQiehuan22})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.relatChangePwd:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.relatAbout:
                startActivity(AboutActivity.class);
                break;
            case R.id.relatYujing:
                startActivity(EarlyActivity.class);
                break;
            case R.id.relatQiehuan:
                startActivity(AccountActivity.class);
                break;
            case R.id.relatExitLogin:
                // 用户注销
                new AlertDialog.Builder(getActivity()).setTitle("确定注销？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirmed logout removes the push alias with sequence 100, deletes the
                        // stored login and alert keys, and cancels every shown notification. It
                        // then opens LoginActivity and finishes the host activity.
                        JPushInterface.deleteAlias(context.getApplicationContext(), 100);
                        SharePreferenceUtils.remove(getActivity(), "name");
                        SharePreferenceUtils.remove(getActivity(), "pwd");
                        SharePreferenceUtils.remove(getActivity(), "roletypeEmpty");
                        SharePreferenceUtils.remove(getActivity(),"roletype");
                        SharePreferenceUtils.remove(getActivity(),"selectedIndex");
                        SharePreferenceUtils.remove(getActivity(),"iad");
                        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        SharePreferenceUtils.remove(getActivity(), "power");
                        SharePreferenceUtils.remove(getActivity(), "photosensitive");
                        SharePreferenceUtils.remove(getActivity(), "rollover");
                        SharePreferenceUtils.remove(getActivity(), "fakeBase");
                        SharePreferenceUtils.remove(getActivity(), "sos");
                        SharePreferenceUtils.remove(getActivity(), "fence");

                        SharePreferenceUtils.remove(getActivity(), "state");
                        SharePreferenceUtils.remove(getActivity(), "speedUp");
                        SharePreferenceUtils.remove(getActivity(), "speedDown");
                        SharePreferenceUtils.remove(getActivity(), "swerve");
                        SharePreferenceUtils.remove(getActivity(), "shake");


                        SharePreferenceUtils.remove(getActivity(), "crash");
                        SharePreferenceUtils.remove(getActivity(), "lowBattery");
                        SharePreferenceUtils.remove(getActivity(), "overspeed");
                        SharePreferenceUtils.remove(getActivity(), "accident");
                        SharePreferenceUtils.remove(getActivity(), "isneedhide");
                        startActivity(LoginActivity.class);
                        // getActivity() returns null once the fragment is detached, hence the
                        // check.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }).create().show();
                break;
            case R.id.relatSuggest:
                startActivity(SuggestActivity.class);
                break;
            case R.id.relatQiehuan2:
                startActivity(AgreementActivity.class);
                break;
            case R.id.relatQiehuan22:
                startActivity(LogoutDetailActivity.class);
                break;

        }
    }

    /**
     * Reads the same userinfo.id as searchPushMsgState; roles other than "2" and "5" get the
     * toggle switched back off, and no request is made.
     */
    private void updatePushMsg(final Boolean isPushMsg) {
        String loginData = SharePreferenceUtils.getString(getActivity(), "loginData");
        JSONObject obj;
        try {
            obj = new JSONObject(loginData);
            JSONObject userinfo = obj.getJSONObject("userinfo");
            String id = userinfo.getString("id");
            if (roletype.equals("2") || roletype.equals("5")) {
                userId = id;
            } else {
                toggleBtn.setToggleOff();
                return;
            }
            LogUtil.v("updatePushMsg.isPushMsg==" + isPushMsg);
            HashMap<String, String> params  =new HashMap<>();
            params.put("userId",id);
            // Boolean.toString sends the new state as "true" or "false".
            params.put("isPushMsg",isPushMsg.toString());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("appKey", "YOUR_APP_KEY");
            headers.put("authToken", authToken);
            HttpUtil.getHeader("https://api.example/api/LcrmPhone/UpdatePushMsgByIdForApp", params,headers, new ResponseUtils() {
                @Override
                public void success(String response) throws JSONException {
                    if (response != null) {
                        LogUtil.v("updatePushMsg.response==" + response);
                        JSONObject obj = new JSONObject(response);
                        // getJSONObject throws JSONException if Data is absent or not an object,
                        // and that exception propagates out of success.
                        JSONObject jsonObject = obj.getJSONObject("Data");
                        jsonObject.optString("isPushMsg");
                    }
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);

                    if (error!=null) {
                        try {
                            // A 401 status ends the session. It clears the same keys as the logout
                            // button, except that pwd is set to empty instead of removed, and then
                            // starts LoginActivity.
                            if (error.networkResponse!=null && error.networkResponse.statusCode == 401) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                SharePreferenceUtils.setString(mContext, "pwd", "");
                                JPushInterface.deleteAlias(context.getApplicationContext(), 100);
                                SharePreferenceUtils.remove(getActivity(), "name");
                                SharePreferenceUtils.remove(getActivity(), "roletypeEmpty");
                                SharePreferenceUtils.remove(getActivity(),"roletype");
                                SharePreferenceUtils.remove(getActivity(),"selectedIndex");
                                SharePreferenceUtils.remove(getActivity(),"iad");
                                final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                manager.cancelAll();
                                SharePreferenceUtils.remove(getActivity(), "power");
                                SharePreferenceUtils.remove(getActivity(), "photosensitive");
                                SharePreferenceUtils.remove(getActivity(), "rollover");
                                SharePreferenceUtils.remove(getActivity(), "fakeBase");
                                SharePreferenceUtils.remove(getActivity(), "sos");
                                SharePreferenceUtils.remove(getActivity(), "fence");

                                SharePreferenceUtils.remove(getActivity(), "state");
                                SharePreferenceUtils.remove(getActivity(), "speedUp");
                                SharePreferenceUtils.remove(getActivity(), "speedDown");
                                SharePreferenceUtils.remove(getActivity(), "swerve");
                                SharePreferenceUtils.remove(getActivity(), "shake");


                                SharePreferenceUtils.remove(getActivity(), "crash");
                                SharePreferenceUtils.remove(getActivity(), "lowBattery");
                                SharePreferenceUtils.remove(getActivity(), "overspeed");
                                SharePreferenceUtils.remove(getActivity(), "accident");
                                SharePreferenceUtils.remove(getActivity(), "isneedhide");
                                // NEW_TASK together with CLEAR_TASK makes LoginActivity the root
                                // of a fresh task, removing the activities that were behind it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any exception during this cleanup is caught and logged here, so the
                            // error callback itself does not throw.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
    /**
     * Only forwards to super; no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
