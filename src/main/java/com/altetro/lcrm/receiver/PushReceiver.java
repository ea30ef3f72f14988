package com.altetro.lcrm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.altetro.lcrm.activity.MainActivity;
import com.altetro.lcrm.api.JsInterface;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.MessageEvent;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push service's broadcasts: counts each alarm by its type and tells the home page;
 * an opened notification shows the warnings tab with its text.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent main = new Intent(context, MainActivity.class);
            main.putExtra("msgText", bundle.getString(JPushInterface.EXTRA_ALERT));
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(main);
            return;
        }
        try {
            // the alarm's type is the name of its unread count, e.g. {"type":"sos"}
            String type = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}")).optString("type");
            if (type.isEmpty()) {
                return;
            }
            SharePreferenceUtils.setInt(context, type, SharePreferenceUtils.getInt(context, type, 0) + 1);
            EventBus.getDefault().post(new MessageEvent(new JsInterface(context).getUnreadMsg()));
        } catch (JSONException e) {
            LogUtil.e("push extras: " + e);
        }
    }
}
