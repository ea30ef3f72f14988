/*
 * Runs turn-by-turn navigation through the Baidu navigation SDK toward a destination that can
 * move, with the route guide manager supplying the view and receiving the lifecycle, back, key and
 * configuration calls. On creation a dialog asks how often to refresh the destination. Confirming
 * either fetches the device position once or schedules a TimerTask that posts to a main-thread
 * Handler, which calls getLatLng. getLatLng asks the server for the current coordinates of the
 * stored IMEI and, when they are non-zero, resets the navigation end node. Cancelling the dialog
 * or destroying the activity stops the timer and the guide manager.
 */
package com.altetro.lcrm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.map.BNItemizedOverlay;
import com.baidu.navisdk.adapter.map.BNOverlayItem;
import com.altetro.lcrm.R;
import com.altetro.lcrm.utils.EventHandler;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuDetActivity extends AppCompatActivity {

    private static final String TAG = BaiDuDetActivity.class.getName();
    private IBNRouteGuideManager mRouteGuideManager;
    private static final int authBaseRequestCode = 1;
    private boolean isShowTips;
    private Handler hd = null;
    private String imei;
    private String authToken;
    private double gdLat;
    private double gdLng;
    private static final int MSG_RESET_NODE = 3;
    private BNRoutePlanNode mBNRoutePlanNode = null;
    HashMap<String, String> params;
    /**
     * Refresh period in milliseconds, set by the dialog; -1 means fetch only once. The default of
     * 60000 matches the preselected first option.
     */
    private long time = 1 * 60 * 1000;


    /**
     * Option checked when the interval dialog opens; 0 selects the first entry.
     */
    int index = 0;

    /**
     * A daemon timer, so its thread does not keep the process alive by itself.
     */
    private Timer timer = new Timer(true);
    /**
     * Runs on the timer thread, so it only posts message 1 and leaves the request to the Handler.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A null IMEI skips the request.
                if (imei != null) {
                    getLatLng(imei);
                    //更新百度导航终点
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // The SDK builds the guidance view and reports the end of navigation and other actions
        // through mOnNavigationListener; the view is installed only when it is non-null.
        View view = mRouteGuideManager.onCreate(this, mOnNavigationListener);
        isShowTips = getIntent().getBooleanExtra("isShowTips", false);
        if (view != null) {
            setContentView(view);
        }

        authToken = SharePreferenceUtils.getString(this, "authToken");
        imei = SharePreferenceUtils.getString(this, "imei");


        String[] item = {"1分钟", "5分钟", "10分钟", "15分钟", "不刷新"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle("车辆目的地刷新频率");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.lcrm);

        // The options map to 1, 5, 10 and 15 minutes, which become 60000, 300000, 600000 and
        // 900000 ms; the last option sets -1. setCancelable(false) means the dialog can only be
        // left through a button.
        builder.setSingleChoiceItems(item, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    time = 1 * 60 * 1000;
                } else if (which == 1) {
                    time = 5 * 60 * 1000;
                } else if (which == 2) {
                    time = 10 * 60 * 1000;
                } else if (which == 3) {
                    time = 15 * 60 * 1000;
                } else {
                    // 不刷新：只取一次终点
                    time = -1;
                }
            }
        });
        // When the caller passes isShowTips, a text view recommending an external map app is added
        // to the dialog.
        if (isShowTips) {
            TextView textView = new TextView(this);
            textView.setText("由于百度SDK内嵌的原因，为确保导航目的地精准性，推荐您选择跳转至“百度地图”和“高德地图”，直接使用第三方地图软件进行导航。");
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(30, 30, 30, 20);

            builder.setView(textView);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (time == 0) {
                    timer.schedule(task, 0, time);
                } else if (time == -1) {
                    getLatLng(imei);
                } else if (time == 3) {
                    getLatLng(imei);
                } else {
                    // For example, with 5 minutes the task runs at once and then every 300000 ms,
                    // each delay counted from the previous run's actual start.
                    timer.schedule(task, 0, time);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the task stops further refreshes; the guide manager is then torn down
                // and the activity finishes.
                if (timer != null && task != null) {
                    task.cancel();
                    LogUtil.e("移除");
                }
                mRouteGuideManager.onDestroy(false);
                EventHandler.getInstance().disposeDialog();
                BaiDuDetActivity.this.finish();
            }
        }).create().show();
        routeGuideEvent();
        mRouteGuideManager.onStart();
    }


    /**
     * Sends the IMEI, with authToken and an app key as headers; the reply's Data object carries
     * BaiduLat and BaiduLng.
     */
    public void getLatLng(final String imei) {
        HashMap<String, String> params = new HashMap<>();
        params.put("IMEI", imei);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("authToken", authToken);
        headers.put("appKey", "YOUR_APP_KEY");
        HttpUtil.postHeader("https://api.example/api/LcrmPhone/getCurrentDeviceInfoByIMEIForApp?", params, headers, new ResponseUtils() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("Data");
                gdLat = data.optDouble("BaiduLat");
                gdLng = data.optDouble("BaiduLng");

                // A coordinate of exactly 0.0 is taken as no position, so the previous destination
                // stays.
                if (gdLat != 0.0 && gdLng != 0.0) {
                    // runOnUiThread puts the SDK call on the main thread, and runs it at once if
                    // the callback is already there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The constructor takes longitude before latitude.
                            BNRoutePlanNode node = new BNRoutePlanNode(gdLng, gdLat, "", null, 3);
                            mRouteGuideManager.resetEndNodeInNavi(node);
                        }
                    });
                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case authBaseRequestCode:
                // Stops at the first denied permission with a toast; only an all-granted result
                // passes without a message.
                for (int ret : grantResults) {
                    if (ret == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    } else {
                        Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 诱导事件监听。
     */
    private void routeGuideEvent() {
        // Forwards every guidance event unchanged to the EventHandler singleton, whose dialog is
        // disposed on exit.
        BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener(new IBNRouteGuideManager.IRouteGuideEventListener() {
            @Override
            public void onCommonEventCall(int what, int arg1, int arg2, Bundle bundle) {
                EventHandler.getInstance().handleNaviEvent(what, arg1, arg2, bundle);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRouteGuideManager.onResume();
    }

    /**
     * 显示自定义图层
     */
    private void showOverlay() {
        //显示图层
        BNOverlayItem item = new BNOverlayItem(2563047.686035,
                12695675.172607, BNOverlayItem.CoordinateType.BD09_MC);
        BNItemizedOverlay bnItemizedOverlay = new BNItemizedOverlay(getResources().getDrawable(R.mipmap.navi_guide_turn));
        bnItemizedOverlay.addItem(item);
        bnItemizedOverlay.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the task and the timer ends the timer thread, and nulling timer makes
        // this block skip if it is reached again.
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();
            LogUtil.e("移除");
            timer = null;
        }
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onDestroy(false);
            mRouteGuideManager = null;
        }
        EventHandler.getInstance().disposeDialog();

    }

    //导航监听事件
    private IBNRouteGuideManager.OnNavigationListener mOnNavigationListener = new IBNRouteGuideManager.OnNavigationListener() {
        @Override
        public void onNaviGuideEnd() {
            BaiDuDetActivity.this.finish();
        }

        @Override
        public void notifyOtherAction(int i, int i1, int i2, Object o) {
            // Action type 0 is logged as arrival and quits navigation without a confirmation
            // dialog.
            if (i == 0) {
                Log.i(TAG, "notifyOtherAction actionType = " + i + ",导航到达目的地！");
                mRouteGuideManager.forceQuitNaviWithoutDialog();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so the back press goes only to the guide manager and the activity
        // does not close on its own.
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The guide manager sees each key first; only keys it does not consume fall through to the
        // default handling.
        boolean ret = mRouteGuideManager.onKeyDown(keyCode, event);
        if (!ret) {
            return super.onKeyDown(keyCode, event);
        } else {
            return ret;
        }
    }

}
