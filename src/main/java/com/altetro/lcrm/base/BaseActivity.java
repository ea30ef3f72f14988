package com.altetro.lcrm.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altetro.lcrm.R;

/**
 * Activity with the app's title bar; each screen puts its layout under the bar in setContentView().
 */
public abstract class BaseActivity extends Activity {
    protected TextView tvTitle;
    protected View baseTitleTop;
    protected ImageView leftImag;
    protected TextView tvLeft;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        super.setContentView(R.layout.activity_base);
        baseTitleTop = findViewById(R.id.baseTitleTop);
        tvTitle = findViewById(R.id.tvText);
        leftImag = findViewById(R.id.imgLeft);
        tvLeft = findViewById(R.id.tvLeft);
        setContentView();
    }

    protected abstract void setContentView();

    /**
     * Puts the layout under the title bar and binds the screen's views; the back image shows
     * where the screen handles it.
     */
    protected void setView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, findViewById(R.id.base_content), true);
        ButterKnife.bind(this);
        if (leftImag.hasOnClickListeners()) {
            leftImag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tvTitle.setText(title);
    }

    public Activity getActivity() {
        return this;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
