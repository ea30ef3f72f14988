/*
 * Shows a short, centred toast with a custom layout, built against the application instance so
 * callers need no Context. Each call makes a new Toast and does not cancel earlier ones.
 */
package com.altetro.lcrm.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altetro.lcrm.R;
import com.altetro.lcrm.application.AppContext;

public class ToastUtils {
    private static Toast toast = null;

    public static void showToasts(String msg) {
        toast = new Toast(AppContext.getInstance());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ViewGroup groupView = new RelativeLayout(AppContext.getInstance());
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
       // The layout is inflated with no parent, so it is wrapped in a RelativeLayout before
       // becoming the toast's view.
       View mView = inflater.inflate(R.layout.common_toast, null);

        TextView mContent = mView.findViewById(R.id.tv_common_toast);
        mContent.setText(msg);
        groupView.addView(mView);
        toast.setView(groupView);
        toast.show();
    }
}
