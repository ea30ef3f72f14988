/*
 * Shows a CRM web page in a WebView: onCreateView inflates the layout, shows the base progress
 * dialog until a page finishes, enables JavaScript and DOM storage, and exposes a JsInterface to
 * the page as NativeInterface. It then loads pageUrl(), which subclasses override to open another
 * route. onKeyDown is not a Fragment callback, so it acts only when a caller passes key events to
 * it.
 */
package com.altetro.lcrm.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altetro.lcrm.R;
import com.altetro.lcrm.api.JsInterface;
import com.altetro.lcrm.base.BaseFragment;

/**
 * 列表模块: the CRM's device list page.
 */
public class ListFragment extends BaseFragment {
    private WebView wb_webview;

    @Override
    public void onCreateView(ViewGroup container) {
        View view = setView(R.layout.fragment_location, container);
        showProgressDialog();
        wb_webview = view.findViewById(R.id.wb_webview);
        wb_webview.getSettings().setDefaultTextEncodingName("utf-8");
        wb_webview.getSettings().setJavaScriptEnabled(true);
        wb_webview.getSettings().setDomStorageEnabled(true);
        wb_webview.addJavascriptInterface(new JsInterface(getActivity()), "NativeInterface");
        // onPageFinished fires for every page load, so later navigations dismiss again, which does
        // nothing once the dialog is closed.
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }
        });
        wb_webview.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return JsInterface.WebUrl + "/index.html#/list?from_native=true";
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when the WebView stepped back through its own history, and true when the
        // key wasn't back or there was no history to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_webview.canGoBack()) {
            wb_webview.goBack();// 返回前一个页面
            return false;
        }
        return true;
    }
}
