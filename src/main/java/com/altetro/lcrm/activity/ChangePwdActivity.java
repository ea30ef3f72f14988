/*
 * Changes the user's password on the server. OnClick checks the form against the password kept in
 * preferences, in a fixed order that stops at the first failure. updatePwd then runs
 * DataValidationHelper's check and posts the login name with the old and new passwords. On success
 * the stored password is blanked and the app restarts at LoginActivity in a fresh task; otherwise
 * the server's message is shown.
 */
package com.altetro.lcrm.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;
import com.altetro.lcrm.common.DataValidationHelper;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:修改密码
 */

public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_newpwd)
    EditText edNewPwd;
    @BindView(R.id.ed_newpwd2)
    EditText edNewpwd2;
    @BindView(R.id.ed_name)
    EditText edName;

    /**
     * Read from preferences once in setContentView; the old-password check compares against this
     * value, not against the server.
     */
    String savedPwd;
    private String authToken;
    String name;


    @Override
    protected void setContentView() {
        setView(R.layout.activity_changepwd);
        // Masks all three password fields.
        edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edNewpwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        leftImag.setVisibility(View.VISIBLE);
        name = SharePreferenceUtils.getString(this, "name");
        savedPwd = SharePreferenceUtils.getString(this, "pwd");
        authToken=SharePreferenceUtils.getString(this, "authToken");
        tvTitle.setText("修改密码");
        tvLeft.setVisibility(View.VISIBLE);
        leftImag.setVisibility(View.VISIBLE);
        // The left text closes the screen without sending anything.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.btnUpdate)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnUpdate:
                String oldPwd = edPwd.getText().toString();
                String newPwd = edNewPwd.getText().toString();
                String newPwd2 = edNewpwd2.getText().toString();
                // The checks run in this order: empty old password, old password different from
                // the stored one, both new fields empty, confirmation empty, and the two new
                // entries different. For example, an empty new password with confirmation "abc"
                // passes the both-empty check but stops at the mismatch.
                if (oldPwd.equals("")) {
                    ToastUtils.showToasts("请输入原密码");
                    return;
                }
                if (!savedPwd.equals(oldPwd)) {
                    ToastUtils.showToasts("原密码有误请重新输入");
                    return;
                }
                if (newPwd.equals("")&&newPwd2.equals("")) {
                    ToastUtils.showToasts("请输入新密码");
                    return;
                }
                if(newPwd2.equals("")){
                    ToastUtils.showToasts("请输入确认新密码");
                    return;
                }
                if(!newPwd.equals(newPwd2)){
                    ToastUtils.showToasts("新密码不一致请重新输入");
                    return;
                }
                if (oldPwd.equals(savedPwd)&&newPwd.equals(newPwd2)) {
                    updatePwd();
                }
                break;
        }
    }

    private void updatePwd() {
        // Nothing is sent unless DataValidationHelper.isUpdatePwd accepts the old and new fields.
        if (DataValidationHelper.isUpdatePwd(getActivity(), edPwd, edNewPwd)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("loginname", name);
            params.put("oldpass", edPwd.getText().toString());
            params.put("newpass", edNewPwd.getText().toString());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("authToken", authToken);
            headers.put("appKey", "YOUR_APP_KEY");
            HttpUtil.postHeader("https://api.example/api/LcrmPhone/AppChangePassword?", params, headers, new ResponseUtils(getActivity()) {
                @Override
                public void success(String response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.optString("Success");
                        String messages = jsonObject.optString("AllMessages");
                        // optString turns a JSON boolean true into the string "true", so a boolean
                        // and a string value both pass.
                        if (success.equals("true")) {
                            ToastUtils.showToasts("修改成功");
                            // The stored password ends up as an empty string, and clearing the
                            // task forces a fresh login with the new password.
                            SharePreferenceUtils.remove(ChangePwdActivity.this.getActivity(),"pwd");
                            SharePreferenceUtils.setString(ChangePwdActivity.this,"pwd","");
                            Intent intent = new Intent(ChangePwdActivity.this.mContext, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ChangePwdActivity.this.startActivity(intent);
                            ChangePwdActivity.this.finish();
                        }else{
                            ToastUtils.showToasts(messages);
                        }
                }

                // Runs the ResponseUtils default handling first, then logs the error.
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    LogUtil.i("error:"+error);
                }
            });
        }
    }
}
