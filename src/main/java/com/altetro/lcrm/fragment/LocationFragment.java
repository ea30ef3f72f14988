package com.altetro.lcrm.fragment;

import android.Manifest;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.Button;

import androidx.annotation.RequiresApi;

import com.altetro.lcrm.R;
import com.altetro.lcrm.api.JsInterface;
import com.altetro.lcrm.base.BaseFragment;
import com.altetro.lcrm.utils.PermissionUtils;

/**
 * 地图模块
 */

public class LocationFragment extends BaseFragment {
    private WebView wb_webview;
    private Button btn_refresh;
    private String[] permissionArray = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private boolean mIsLoadError = false;
    private boolean mHasReceived = false;

    @Override
    public void onCreateView(ViewGroup container) {
        View view = setView(R.layout.fragment_location, container);
        showProgressDialog();
        PermissionUtils.checkPermissionArray(getActivity(), permissionArray, 2);
        wb_webview = view.findViewById(R.id.wb_webview);
        wb_webview.getSettings().setDefaultTextEncodingName("utf-8");
        wb_webview.getSettings().setJavaScriptEnabled(true);
        //设置不用缓存，只从网络获取数据.
        wb_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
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
        String url = "https://app.example/1.4.1/index.html#/locationMonitor?from_native=true";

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
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_webview.canGoBack()) {
            wb_webview.goBack();// 返回前一个页面
            return false;
        }
        return true;
    }

}
