/*
 * Checks for an app update: checkUpdate sends a GET with the app key and the saved auth token as
 * headers. It then reads versionCode, versionName and downloadUrl from the answer's Data object.
 * Only when that code is above the installed versionCode does it show a dialog whose download
 * button opens the URL. The dialog is built on mContext, so it needs a context that can show
 * windows, such as an activity.
 */
package com.altetro.lcrm.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.altetro.lcrm.api.Interface;
import com.altetro.lcrm.utils.CustomDialog;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version and offers its download when it is newer than this one.
 */
public class UpdateManager {
    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdate() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appKey", Interface.APPKEY);
        // This is null when no token has been saved.
        headers.put("authToken", SharePreferenceUtils.getString(mContext, "authToken"));
        HttpUtil.getHeader(Interface.APIGETLASTVERSION, new HashMap<String, String>(), headers, new ResponseUtils() {
            @Override
            public void success(String response) throws JSONException {
                // A missing Data object or key throws JSONException, which success declares, so no
                // dialog shows.
                JSONObject data = new JSONObject(response).getJSONObject("Data");
                int versionCode = data.getInt("versionCode");
                LogUtil.i("newest version: " + versionCode);
                // Example: a server versionCode of 12 against an installed 11 shows the dialog,
                // while 11 or lower does nothing. If the app's own package can't be found it
                // counts as 0, so any positive server code then offers the update.
                if (versionCode > installedVersionCode()) {
                    showUpdateDialog(data.getString("versionName"), data.getString("downloadUrl"));
                }
            }
        });
    }

    private int installedVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(String versionName, final String downloadUrl) {
        new CustomDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 已发布，是否下载更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the URL hands the download to whatever app handles the
                        // link, such as a browser.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                })
                .create().show();
    }
}
