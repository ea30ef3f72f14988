/*
 * Sends HTTP requests through one lazily created Volley queue built on AppContext, so
 * AppContext.onCreate must have run first. postHeader sends the parameters as a form body, and
 * getHeader appends them to the URL. Both go through send, which builds a StringRequest that gives
 * Volley the headers and parameters and uses the one ResponseUtils as both success and error
 * listener. The listener's onStart runs on the calling thread before the request is queued.
 */
package com.altetro.lcrm.utils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.altetro.lcrm.application.AppContext;

import java.util.Map;

/**
 * Sends the app's requests through one Volley queue; the listener hears the answer.
 */
public class HttpUtil {
    private static RequestQueue queue;

    /**
     * synchronized so that two threads can't each build their own queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContext.getInstance());
        }
        return queue;
    }

    /**
     * POST with the parameters as a form body.
     */
    public static void postHeader(String url, final Map<String, String> params, final Map<String, String> headers,
                                  ResponseUtils listener) {
        send(Request.Method.POST, url, params, headers, listener);
    }

    /**
     * GET with the parameters in the query string.
     */
    public static void getHeader(String url, Map<String, String> params, Map<String, String> headers,
                                 ResponseUtils listener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The parameters are null for GET because they are already in the URL, so Volley sends no
        // body. Example: a url ending in /ver with {a=1} becomes /ver?a=1.
        send(Request.Method.GET, builder.build().toString(), null, headers, listener);
    }

    private static void send(int method, String url, final Map<String, String> params,
                             final Map<String, String> headers, ResponseUtils listener) {
        LogUtil.d("request: " + url);
        StringRequest request = new StringRequest(method, url, listener, listener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        listener.onStart();
        getQueue().add(request);
    }
}
