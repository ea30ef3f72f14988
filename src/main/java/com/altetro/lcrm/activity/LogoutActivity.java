/*
 * Shows the account cancellation screen. Its text line contains a clickable agreement title that
 * opens LogoutDetailActivity, a back icon finishes the screen, and the cancellation button opens
 * the phone dialer with a fixed number; this screen sends no cancellation request itself.
 */
package com.altetro.lcrm.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;

/**
 * 账号注销
 */
public class LogoutActivity extends BaseActivity {
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @Override
    protected void setContentView() {
        setView(R.layout.activity_logout);
        setTitle("账号注销");
         addTextListener();
    }

    private void addTextListener() {
        // The builder holds 21 characters. The span from 13 to 21 (end exclusive) covers the last
        // seven, the bracketed title 《用户注销协议》.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("申请注销即代表已阅读并同意《用户注销协议》");
        //设置文字点击事件
           stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(LogoutDetailActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolors only the spanned title and removes the link underline that
                // ClickableSpan draws by default.
                ds.setColor(getResources().getColor(R.color.textColor_alert_button_cancel));//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        },13,21,0);

           // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
           tvLogout.setMovementMethod(LinkMovementMethod.getInstance());
           tvLogout.setText(stringBuilder);
    }

    @OnClick({R.id.imgLeft, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
            case R.id.btn_logout:
                // ACTION_DIAL only fills the number into the dialer, so no CALL_PHONE permission
                // is requested on this screen.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
        }
    }
}
