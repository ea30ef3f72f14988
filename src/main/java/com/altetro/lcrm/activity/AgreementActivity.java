/*
 * Shows the user agreement: a WebView loads a bundled HTML asset, and the left image button closes
 * the screen.
 */
package com.altetro.lcrm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;

/**
 * 类功能描述:LCRM协议
 */

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.webUse)
    WebView webUse;
    @BindView(R.id.tvText)
    TextView mTextView;

    @Override
    protected void setContentView() {
        setView(R.layout.activity_agreement);
        mTextView.setText("APP用户使用协议");
        // The page is read from the app's assets folder, so it needs no network connection.
        webUse.loadUrl("file:////android_asset/lcrmxieyi.html");
    }

    @OnClick(R.id.imgLeft)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
        }
    }
}
