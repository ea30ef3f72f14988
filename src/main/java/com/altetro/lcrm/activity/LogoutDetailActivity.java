/*
 * Shows a bundled HTML page from the app's assets in a WebView under a fixed title, and the left
 * image closes the screen.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;

public class LogoutDetailActivity extends BaseActivity {

    /**
     * 显示
     */
    @BindView(R.id.webUse)
    WebView webUse;
    /**
     * 设置控件标题
     */
    @BindView(R.id.tvText)
    TextView mTextView;

    @Override
    protected void setContentView() {
        setView(R.layout.activity_agreement);
        mTextView.setText("LCRM账号注销协议");
        //加载数据
        webUse.loadUrl("file:////android_asset/zhuxiao.html");
    }

    @OnClick({R.id.imgLeft})
    public void onViewClicked(View view) {
        // LogoutDetailActivity_ViewBinding wires only imgLeft to this handler, so one case covers
        // every click it receives.
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
        }
    }
}
