package com.altetro.lcrm.fragment;

import android.net.Uri;

import com.altetro.lcrm.api.JsInterface;

/**
 * 预警模块: the CRM's warning page; an opened alarm notification's text goes on to the page.
 */
public class WarningFragment extends ListFragment {

    @Override
    protected String pageUrl() {
        String url = JsInterface.WebUrl + "/index.html#/warning?from_native=true";
        String msgText = getArguments() == null ? null : getArguments().getString("msgText");
        return msgText == null ? url : url + "&msgText=" + Uri.encode(msgText);
    }
}
