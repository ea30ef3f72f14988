/*
 * Presents a login form prefilled with stored credentials. The login button is enabled only when
 * both fields hold at least two characters and the agreement box is checked. Login posts the
 * credentials with an appKey header. On success it saves the auth token, turns each returned role
 * entry into a LoginBean, stores the list as JSON, and picks either the previously chosen role
 * index (if it still fits) or the first role. It then writes that role's fields and the
 * credentials to shared preferences and opens MainActivity. The screen also offers a confirmed
 * phone dial and a link to the agreement screen.
 */
package com.altetro.lcrm.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;
import com.altetro.lcrm.bean.LoginBean;
import com.altetro.lcrm.common.DataValidationHelper;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.ToastUtils;
import com.altetro.lcrm.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private ClearEditText ed_Loginname;
    private EditText ed_Loginpwd;
    /**
     * Extra "selectBtn" from the launching intent; the value "1" enables the button and attaches
     * the login handler without checking the fields or the checkbox.
     */
    String selectBtn;
    private int length;
    private int length1;
    /**
     * Read from preference "pwd" at startup to prefill the form; saveRolesAndOpenMain writes it
     * back after a successful login.
     */
    private String pwd;
    /**
     * Read from preference "name" at startup to prefill the form; saveRolesAndOpenMain writes it
     * back after a successful login.
     */
    private String name;
    /**
     * Role id read from preference "iad" when a response arrives; the serialized role list must
     * contain it before the saved role index is reused.
     */
    private String selectedRoleId;
    /**
     * Index restored from preference "selectedIndex"; the reuse check treats -1 as "no earlier
     * choice".
     */
    private int selectedIndex = -1;
    @BindView(R.id.cb_Box)
    CheckBox cb_Box;
    @BindView(R.id.btn_LoginCommit)
    Button btn_LoginCommit;
    @Override
    protected void setContentView() {
        setView(R.layout.activity_login);
        tvTitle.setText(R.string.login);
        baseTitleTop.setVisibility(View.GONE);
        // Stored credentials are read before the views are looked up so they can be placed into
        // the fields below.
        name = SharePreferenceUtils.getString(this, "name");
        pwd = SharePreferenceUtils.getString(this, "pwd");

        ed_Loginname = findViewById(R.id.ed_Loginname);
        ed_Loginpwd = findViewById(R.id.ed_Loginpwd);

        Intent intent = getIntent();
        // Runs before the stored name and password are filled in. The text watchers are attached
        // only after those setText calls, so the prefill itself does not re-run this check.
        setBtnLogin();
        selectBtn = intent.getStringExtra("selectBtn");
        LogUtil.i("select------->" + selectBtn);
        if (!TextUtils.isEmpty(name)) {
            ed_Loginname.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            ed_Loginpwd.setText(pwd);
        }
        // The "1" path enables the button even when the fields are empty or the box is unchecked;
        // setBtnLogin may disable it again on the next edit.
        if ("1".equals(selectBtn)) {
            btn_LoginCommit.setBackgroundResource(R.drawable.btnlogin);
            btn_LoginCommit.setEnabled(true);
            findViewById(R.id.btn_LoginCommit).setOnClickListener(v -> getLogin());
        }
        //密码掩码显示
        ed_Loginpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Every edit to either field re-runs setBtnLogin, so the button follows the current input.
        ed_Loginname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setBtnLogin();
            }
        });
        ed_Loginpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setBtnLogin();
            }
        });

    }

    /**
     * 设置登录按钮状态
     */
    public void setBtnLogin() {
        // Requires length greater than 1 in both fields: "ab" with "12" and the box checked
        // enables the button, while "a" keeps it disabled. When enabled, the click listener is
        // attached again, replacing whichever listener was there before.
        if (ed_Loginname.getText().length() > 1 && ed_Loginpwd.getText().length() > 1 && cb_Box.isChecked()) {
            btn_LoginCommit.setBackgroundResource(R.drawable.btnlogin);
            btn_LoginCommit.setEnabled(true);
            // This replaces the debounced listener installed by LoginActivity_ViewBinding, so the
            // button's clicks go straight to getLogin; OnClick has no branch for this id.
            findViewById(R.id.btn_LoginCommit).setOnClickListener(v -> getLogin());
        } else {
            btn_LoginCommit.setBackgroundResource(R.drawable.false_btnlogin);
            btn_LoginCommit.setEnabled(false);
        }
    }

    /**
     * The checkbox branch repeats setBtnLogin's rule because ticking the box changes no text and
     * so triggers no watcher. A click on btn_LoginCommit reaching this method matches no case and
     * does nothing.
     */
    @OnClick({R.id.textView6, R.id.tvYinsi, R.id.cb_Box, R.id.btn_LoginCommit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cb_Box:
                if ((ed_Loginname.length() > 1 && ed_Loginpwd.length() > 1 && cb_Box.isChecked())) {
                    btn_LoginCommit.setBackgroundResource(R.drawable.btnlogin);
                    btn_LoginCommit.setEnabled(true);
                    findViewById(R.id.btn_LoginCommit).setOnClickListener(v -> getLogin());
                } else {
                    btn_LoginCommit.setBackgroundResource(R.drawable.false_btnlogin);
                    btn_LoginCommit.setEnabled(false);
                }
                break;
            case R.id.tvYinsi:
                startActivity(AgreementActivity.class);
                break;
            case R.id.textView6:
                callPhone();
                break;


        }
    }

    /**
     * Requests CALL_PHONE through XXPermissions. When it is granted, the user confirms in a dialog
     * and the dialer opens with the number filled in. When it is denied, a toast asks for the
     * permission and the app's permission settings page opens.
     */
    private void callPhone() {
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted; only one
                        // is requested here, so no partial case reaches the dialog.
                        if (all) {
                            // 请求的权限全部授予了
                            new AlertDialog.Builder(getActivity()).setTitle("确认拨打电话？")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // ACTION_DIAL only opens the dialer with the number;
                                                // the user still places the call.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                Uri data = Uri.parse("tel:" + "4000000000");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create().show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // The toast is followed by a jump to the system permission settings for
                        // this app, where the user can grant it manually.
                        ToastUtils.showToasts("请授权拨打电话权限");
                        // 跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(mContext);

                    }
                });
    }

    private void getLogin() {
        // Values are trimmed before sending, so "  bob " is sent as "bob".
        String user_name = ed_Loginname.getText().toString().trim();
        String user_pwd = ed_Loginpwd.getText().toString().trim();
        // No request is sent when isLoginOk returns false.
        if (!DataValidationHelper.isLoginOk(this, ed_Loginname, ed_Loginpwd))
            return;
        // Credentials go as form parameters loginname and password.
        HashMap<String, String> params = new HashMap<>();
        params.put("loginname", user_name);
        params.put("password", user_pwd);
        String url = "https://api.example/api/LcrmPhone/AppLoginMoreRole?";
        LogUtil.i("========" + url);
        // The appKey header is sent alongside the form parameters.
        HashMap<String, String> header = new HashMap<>();
        header.put("appKey", "YOUR_APP_KEY");
        HttpUtil.postHeader(url, params, header, new ResponseUtils(this) {
            @Override
            public void success(String response) throws JSONException {
                if (response != null) {
                    Log.v("LoginActivity", "login response received");
                    // Read before parsing, so the comparison in saveRolesAndOpenMain uses the role
                    // id stored by an earlier session.
                    selectedRoleId = SharePreferenceUtils.getString(LoginActivity.this, "iad");
                    // Only the exact string "true" proceeds. Any other value shows the AllMessages
                    // text as a toast.
                    String success = JsonUtil.getJsonCodeFromString(response, "Success");
                    String error = JsonUtil.getJsonCodeFromString(response, "AllMessages");


                    if (success.equals("true")) {
                        JSONObject object = new JSONObject(response);
                        // getJSONObject and getJSONArray throw JSONException when Data, userinfo
                        // or roleandqxentity is missing; success declares the exception, so it
                        // leaves this callback.
                        JSONObject data = object.getJSONObject("Data");
                        String authToken = data.optString("authtoken");
                        // The token is stored before the role list is checked.
                        SharePreferenceUtils.setString(mContext, "authToken", authToken);
                        LogUtil.i("========authToken saved");

                        JSONObject userinfo = data.getJSONObject("userinfo");
                        String username = userinfo.optString("username");
                        JSONArray jsonarray = data.getJSONArray("roleandqxentity");
                        LogUtil.i("========jsonarray:" + jsonarray.length());
                        // A fresh empty list is passed in, and saveRolesAndOpenMain fills it with
                        // one bean per array entry.
                        saveRolesAndOpenMain(data, username, jsonarray, new ArrayList<LoginBean>(), user_name, user_pwd);
                    } else {
                        ToastUtils.showToasts(error);
                    }
                }
            }
        });
    }

    /**
     * Parses each roleandqxentity entry into a LoginBean, saves the list, chooses one role and
     * writes its fields, then stores the login data and credentials and opens MainActivity; object
     * is the Data object from the response.
     */
    private void saveRolesAndOpenMain(JSONObject object, String username, JSONArray jsonarray, List<LoginBean> list, String user_name, String user_pwd) throws JSONException {
        for (int i = 0; i < jsonarray.length(); i++) {
            LoginBean loginBean = new LoginBean();
            JSONObject jsonObject = jsonarray.getJSONObject(i);
            JSONObject roleinfo = jsonObject.getJSONObject("roleinfo");
            loginBean.setId(roleinfo.optString("id"));
            loginBean.setRolename(roleinfo.optString("rolename"));
            // Meeting either listed role name at any position shows a toast and returns at once:
            // no role list, credentials or "loading" flag is saved, and MainActivity is not
            // opened.
            if ("安装区域角色_lcrm".equals(loginBean.getRolename()) || "VPS渠道服务部_lcrm".equals(loginBean.getRolename())) {
                ToastUtils.showToasts("该角色账号无权限登录APP");
                return;
            }
            // optString yields an empty string and optBoolean yields false when a key is missing,
            // so absent permission fields do not throw.
            JSONObject qxentity = jsonObject.getJSONObject("qxentity");

            loginBean.setRoletype(qxentity.optString("roletype"));
            loginBean.setCustomerid(qxentity.optString("customerid"));
            loginBean.setCustcode(qxentity.optString("custcode"));
            loginBean.setStoreid(qxentity.optString("storeid"));
            loginBean.setStorecode(qxentity.optString("storecode"));
            loginBean.setIskehu(qxentity.optString("iskehu"));
            loginBean.setMemberuserid(qxentity.optString("memberuserid"));
            loginBean.setUserid(qxentity.optString("userid"));
            loginBean.setSignstring(qxentity.optString("signstring"));
            loginBean.setIscustomerrole(qxentity.optBoolean("iscustomerrole"));
            loginBean.setIsneedhide(qxentity.optBoolean("isneedhide"));
            LogUtil.d("长度是0:" + jsonarray.length());
            list.add(loginBean);
        }
        Gson gson = new Gson();
        // The whole list, including every role's fields, is serialized as a JSON array and stored
        // under "jsonString".
        String jsonString = gson.toJson(list);

        LogUtil.d("sssss---->" + jsonString);
        SharePreferenceUtils.setString(LoginActivity.this, "jsonString", "" + jsonString);


        LogUtil.d("长度是:" + list.size());
        selectedIndex = SharePreferenceUtils.getInt(LoginActivity.this, "selectedIndex");
        // The saved index is reused only when it is not -1, is below the list size, and
        // selectedRoleId occurs as a substring of the serialized list. For example, index 2 with a
        // two-role list fails the bound check and falls back to role 0. With an empty role array
        // neither loop body runs, so no role keys are written, but credentials are still saved.
        if (selectedIndex != -1 && selectedIndex < list.size() && jsonString.contains(selectedRoleId)) {
            LogUtil.d("第二次");
            for (int j = 0; j < list.size(); j++) {
                // Every pass reads list.get(selectedIndex) rather than the loop index, so each
                // iteration writes the same role's values.
                String roletype = list.get(selectedIndex).getRoletype();
                String customerid = list.get(selectedIndex).getCustomerid();
                String storeid = list.get(selectedIndex).getStoreid();
                String custcode = list.get(selectedIndex).getCustcode();
                String storecode = list.get(selectedIndex).getStorecode();
                String iskehu = list.get(selectedIndex).getIskehu();
                boolean isneedhide = list.get(selectedIndex).isIsneedhide();
                // On this branch roletypeEmpty carries the restored role type; the first-role
                // branch writes the literal "null" instead.
                SharePreferenceUtils.setString(LoginActivity.this, "roletypeEmpty", "" + roletype);
                SharePreferenceUtils.setString(LoginActivity.this, "roletype", "" + roletype);
                SharePreferenceUtils.setString(LoginActivity.this, "CustomerId", "" + customerid);
                SharePreferenceUtils.setString(LoginActivity.this, "Storeid", "" + storeid);
                SharePreferenceUtils.setString(LoginActivity.this, "CustCode", "" + custcode);
                SharePreferenceUtils.setString(LoginActivity.this, "Storecode", "" + storecode);
                SharePreferenceUtils.setString(LoginActivity.this, "iskehu", "" + iskehu);
                SharePreferenceUtils.setBoolean(LoginActivity.this, "isneedhide", isneedhide);
            }
        } else {
            LogUtil.d("第一次");
            for (int j = 0; j < list.size(); j++) {
                // Every pass reads list.get(0), so each iteration writes the first role's values.
                String roletype = list.get(0).getRoletype();
                String customerid = list.get(0).getCustomerid();
                String storeid = list.get(0).getStoreid();
                String custcode = list.get(0).getCustcode();
                String storecode = list.get(0).getStorecode();
                String iskehu = list.get(0).getIskehu();
                boolean isneedhide = list.get(0).isIsneedhide();
                SharePreferenceUtils.setString(LoginActivity.this, "roletypeEmpty", "null");
                SharePreferenceUtils.setString(LoginActivity.this, "roletype", "" + roletype);
                SharePreferenceUtils.setString(LoginActivity.this, "CustomerId", "" + customerid);
                SharePreferenceUtils.setString(LoginActivity.this, "Storeid", "" + storeid);
                SharePreferenceUtils.setString(LoginActivity.this, "CustCode", "" + custcode);
                SharePreferenceUtils.setString(LoginActivity.this, "Storecode", "" + storecode);
                SharePreferenceUtils.setString(LoginActivity.this, "iskehu", "" + iskehu);
                SharePreferenceUtils.setBoolean(LoginActivity.this, "isneedhide", isneedhide);
            }
        }


        // The Data object is stored as its JSON text through string concatenation, next to the
        // display username and the typed credentials used to prefill this form later.
        SharePreferenceUtils.setString(LoginActivity.this, "loginData", "" + object);
        SharePreferenceUtils.setString(LoginActivity.this, "username", "" + username);
        SharePreferenceUtils.setString(LoginActivity.this, "name", user_name);
        SharePreferenceUtils.setString(LoginActivity.this, "pwd", user_pwd);
        SharePreferenceUtils.setBoolean(LoginActivity.this, "loading", true);
        startActivity(MainActivity.class);
        // finish removes this screen, so back from MainActivity does not return to the login form.
        finish();
    }



}
