package com.altetro.lcrm.fragment;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.altetro.lcrm.R;
import com.altetro.lcrm.api.JsInterface;
import com.altetro.lcrm.base.BaseFragment;
import com.altetro.lcrm.bean.DaysBean;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.JsonUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.MessageEvent;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 导航模块
 */

public class NavigationFragment extends BaseFragment {
    private WebView wb_webview;
    private boolean mIsLoadError = false;
    private String authToken, name, roletype;
    private static String TAG = "NavigationFragment";
    private int mDay;
    private boolean mHasReceived = false;

    @Override
    public void onCreateView(ViewGroup container) {
        View view = setView(R.layout.fragment_navigation, container);
        showProgressDialog();
        wb_webview = view.findViewById(R.id.wb_webview);
        roletype = SharePreferenceUtils.getString(getActivity(), "roletype", "");
        authToken = SharePreferenceUtils.getString(getActivity(), "authToken");
        wb_webview.getSettings().setDefaultTextEncodingName("utf-8");
        wb_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用js
        wb_webview.getSettings().setJavaScriptEnabled(true);
        JsInterface ji = new JsInterface(getActivity());
        wb_webview.addJavascriptInterface(ji, "NativeInterface");
        //支持通过JS打开新窗口
        wb_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //启用DOM存储
        wb_webview.getSettings().setDomStorageEnabled(true);
        //启用数据库
        wb_webview.getSettings().setDatabaseEnabled(true);
        //设置定位权限
        wb_webview.getSettings().setGeolocationEnabled(true);
        //允许使用File协议
        wb_webview.getSettings().setAllowFileAccess(true);
        wb_webview.getSettings().setTextZoom(100);
        WebView.setWebContentsDebuggingEnabled(true);

        String url = "https://app.example/1.4.1/index.html?from_native=true";
        wb_webview.loadUrl(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("test", "onPageFinished ");
                dismissProgressDialog();
                if (!mIsLoadError) {

                    wb_webview.setVisibility(View.VISIBLE);
                }
                // the next load starts without the error of this one
                mIsLoadError = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时中止加载
            }

            /**
             * 旧方法：处理无网络加载失败
             * 作用：如果加载页面失败，则隐藏WebView
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                //加载出错mHasReceived 设置为true
                mHasReceived = true;
                // 记得设置标记
                mIsLoadError = true;

                wb_webview.setVisibility(View.GONE);
            }

            /**
             * 新方法：处理无网络加载失败
             * 作用：如果主页面加载失败，则隐藏WebView
             */
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    //加载出错mHasReceived 设置为true
                    mHasReceived = true;
                    // 记得设置标记
                    mIsLoadError = true;

                    wb_webview.setVisibility(View.GONE);
                }

            }


        });
        name = SharePreferenceUtils.getString(getActivity(), "name", "");

        EventBus.getDefault().register(this);
        if (roletype.equals("4")) {
            getDays();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String message = event.getMessage();
        Log.e(TAG, "zzzzzz onMessageEvent: unreadMsg==" + message);
        wb_webview.evaluateJavascript("refreshUnreadMsg('" + message + "')", null);
    }

    private void getDays() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roletype", "4");
        map.put("loginname", name);

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("appKey", "YOUR_APP_KEY");
        map1.put("authToken", authToken);
        HttpUtil.postHeader("http://api.example/api/LcrmPhone/ChechkNumberRoleExpiredForApp?", map, map1, new ResponseUtils(getActivity()) {
            @Override
            public void success(String result) throws JSONException {
                boolean success = TextUtils.equals("true", JsonUtil.getJsonCodeFromString(result, "Success"));
                //  返回相应的状态是true的时候，获取json内容
                if (success) {
                    DaysBean.DataBean bean = (DaysBean.DataBean) JsonUtil.getJsonObject(result, DaysBean.DataBean.class, "Data");
                    mDay = bean.getDays();
                    mDay++;

                    if (mDay <= 5) {
                        String content = "账号还有" + mDay + "天过期\n为不影响使用请联系客服\n热线:4000000000";
                        new AlertDialog.Builder(getActivity())
                                .setMessage(content)
                                .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;

                                    }
                                })
                                .create().show();
                    }
                }

            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_webview.canGoBack()) {
            wb_webview.goBack();// 返回前一个页面
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("resume=-==========");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
    }
}
