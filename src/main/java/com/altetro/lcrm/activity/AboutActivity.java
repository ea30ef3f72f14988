/*
 * Shows the about screen: under the base title bar it sets the title and shows the app's name and
 * the installed version name, read from the package manager.
 */
package com.altetro.lcrm.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.altetro.lcrm.R;
import com.altetro.lcrm.base.BaseActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setView(R.layout.activity_about);
        tvTitle.setText("关于我们");
        // Stays empty if the app's own package can't be found, so the version text after 版本 is
        // then blank.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvAbout = findViewById(R.id.tv_about);
        tvAbout.setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
