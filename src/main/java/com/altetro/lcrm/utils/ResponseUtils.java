/*
 * Gives Volley string requests a shared progress dialog plus common success and error handling;
 * subclasses supply success and may override failure. Callers call onStart before the request,
 * which shows the dialog only when a Context was given. Volley then calls onResponse or
 * onErrorResponse, and each path hides the dialog. isLoading is shared across these calls and
 * stops onStart from showing the dialog again while it is up. On an HTTP 401 with a Context,
 * stored login state is cleared and the login screen is started. Every error also picks a toast
 * from the error's text.
 */
package com.altetro.lcrm.utils;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.altetro.lcrm.R;
import com.altetro.lcrm.activity.LoginActivity;

import org.json.JSONException;

public abstract class ResponseUtils
        implements Response.Listener<String>, Response.ErrorListener {
    private Context mContext;
    private Dialog mProgressDialog;
    /**
     * Set true whenever showProgressDialog runs, and reset only by a dismiss that finds the dialog
     * actually showing.
     */
    private boolean isLoading = false;

    /**
     * With no Context, onStart shows nothing, the 401 logout step is skipped, and
     * dismissProgressDialog does nothing because mProgressDialog stays null.
     */
    public ResponseUtils() {
    }



    public ResponseUtils(Context context) {
        this.mContext = context;
    }

    public void onStart() {
        if (null != mContext && !isLoading) {
            showProgressDialog();
        }
    }


    @Override
    public void onResponse(String response) {

        // The dialog is hidden only after success returns. An exception thrown by success,
        // including JSONException, is printed and handed to failure, and the dialog is still hidden.
        try {
            success(response);
            dismissProgressDialog();
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
            // Wrapping the exception sends parse and callback errors down the same failure path as
            // network errors.
            failure(new VolleyError(e));
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // volleyError runs before failure, so any logout redirect and toast happen before the
        // subclass handles the error.
        dismissProgressDialog();
        volleyError(error);
        failure(error);
    }

    /**
     * By default this only hides the dialog. Calling dismiss twice does nothing extra, because
     * dismiss checks isShowing.
     */
    public void failure(VolleyError error) {
        dismissProgressDialog();
    }

    public abstract void success(String response) throws JSONException;


    /**
     * The dialog is built once and reused by later calls. If building or showing throws, the error
     * is printed and the dialog is hidden if it is showing.
     */
    public synchronized void showProgressDialog() {
        isLoading = true;
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(mContext, R.style.DialogStyle);
                Window win = mProgressDialog.getWindow();
                if(null!=win){
                    win.setContentView(R.layout.layout_pb);
                }
            }
            mProgressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * If show had failed, isShowing is false, so isLoading stays true and later onStart calls skip
     * the dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            isLoading = false;
        }

    }


    private void volleyError(VolleyError error) {
        String log = error.toString();
        if(null != error.networkResponse){
            // Only a 401 with a Context logs out: the stored password is emptied, the push alias
            // is deleted, the role and alert preferences are removed, and all notifications are
            // cancelled.
            if(error.networkResponse.statusCode == 401 && null!=mContext ){
                Intent intent = new Intent(mContext, LoginActivity.class);
                // 删除用户密码
                SharePreferenceUtils.setString(mContext,"pwd","");
                JPushInterface.deleteAlias(mContext.getApplicationContext(), 100);
                SharePreferenceUtils.remove(mContext, "roletypeEmpty");
                SharePreferenceUtils.remove(mContext, "roletype");
                SharePreferenceUtils.remove(mContext, "selectedIndex");
                SharePreferenceUtils.remove(mContext, "iad");
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                SharePreferenceUtils.remove(mContext, "power");
                SharePreferenceUtils.remove(mContext, "photosensitive");
                SharePreferenceUtils.remove(mContext, "rollover");
                SharePreferenceUtils.remove(mContext, "fakeBase");
                SharePreferenceUtils.remove(mContext, "sos");
                SharePreferenceUtils.remove(mContext, "fence");
                SharePreferenceUtils.remove(mContext, "state");
                SharePreferenceUtils.remove(mContext, "speedUp");
                SharePreferenceUtils.remove(mContext, "speedDown");
                SharePreferenceUtils.remove(mContext, "swerve");
                SharePreferenceUtils.remove(mContext, "shake");
                SharePreferenceUtils.remove(mContext, "crash");
                SharePreferenceUtils.remove(mContext, "lowBattery");
                SharePreferenceUtils.remove(mContext, "overspeed");
                SharePreferenceUtils.remove(mContext, "accident");
                SharePreferenceUtils.remove(mContext, "isneedhide");
                // NEW_TASK together with CLEAR_TASK makes the login screen the root of a fresh
                // task, removing the existing activities.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        }
        // Matches by class name inside error.toString(), in this order. For example, a 401 whose
        // text matches none of the first three names reaches the networkResponse branch and shows
        // the try-later toast after the redirect.
        if (log.contains("NoConnectionError")) {
            ToastUtils.showToasts("好像断网了!");
        }else if (log.contains("ServerError")){
            // server errors show no toast
        }else if (log.contains("TimeoutError")){
            ToastUtils.showToasts("网络连接超时");
        }else if (null != error.networkResponse) {
            ToastUtils.showToasts("访问失败，稍后再试!");
        }else{
            ToastUtils.showToasts("出错了请稍后再试");
        }
    }

}
