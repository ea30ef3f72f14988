/*
 * Feedback screen: the user types a message, a counter shows its length, and the commit button
 * posts it to the feedback endpoint. The post carries the saved login name, user name and auth
 * token. setContentView sets up the title bar, reads the token once and attaches the counter. A
 * click on btnCommit goes through OnClick to getFankui, whose callback shows a toast and closes
 * the screen on success.
 */
package com.altetro.lcrm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.StringUtil;
import com.altetro.lcrm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class SuggestActivity extends BaseActivity {
    @BindView(R.id.edContent)
    EditText edContent;
    @BindView(R.id.tvNum)
    TextView tvNum;
    /**
     * Read once in setContentView from the "authToken" preference that the splash login writes;
     * later changes to that preference are not picked up.
     */
    private String authToken;
    @Override
    protected void setContentView() {
        setView(R.layout.activity_suggest);
        tvTitle.setText("意见反馈");
        tvLeft.setVisibility(View.VISIBLE);
        leftImag.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        authToken = SharePreferenceUtils.getString(this,"authToken");
       // Recounts after every edit; the counter shows the character count of the whole text, e.g.
       // "hello" shows 5.
       edContent.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               String content = edContent.getText().toString();
               int num = content.length();
               tvNum.setText(""+num);
           }
       });
    }

    @OnClick(R.id.btnCommit)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btnCommit :
                getFankui();
                break;
        }
    }

    private void getFankui(){
        String name = SharePreferenceUtils.getString(this, "name");
        String username = SharePreferenceUtils.getString(this, "username");
        // With no saved "name" nothing is sent and no message appears.
        if (!StringUtil.isEmpty(name)) {
            final Map<String, String> params = new HashMap<>();
            params.put("LoginName", name);
            params.put("UserName", username);
            params.put("Message",edContent.getText().toString());
            Map<String, String> headers = new HashMap<>();
            // The request carries both the saved token and the app key as headers, alongside the
            // form parameters.
            headers.put("authToken",authToken);
            headers.put("appKey", "YOUR_APP_KEY");
            HttpUtil.postHeader("https://api.example/api/LcrmPhone/FeedUserBackInfo?",params, headers, new ResponseUtils(this) {
                @Override
                public void success(String s) throws JSONException {
                    JSONObject object = new JSONObject(s);
                    String success = object.optString("Success");
                    String message = object.optString("AllMessages");
                    // Only the exact text "true" closes the screen. Otherwise the server's
                    // "AllMessages" is shown, which optString makes an empty string when absent.
                    if(success.equals("true")){
                        ToastUtils.showToasts("提交成功");
                        finish();
                    }else{
                        ToastUtils.showToasts(message);
                    }
                }
            });
        }
    }
}
