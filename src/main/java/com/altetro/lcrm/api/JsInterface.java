/*
 * Bridges a web page to the Android app: each @JavascriptInterface method is a call the page can
 * make. Most calls read or write values kept through SharePreferenceUtils, such as login data,
 * role, unread alarm counts and the last location. enterNavigation asks the server for a device's
 * position by IMEI, while enterStopPointNavigation takes coordinates straight from the page. Both
 * then pick a target by mapType: in-app route planning for 0, the AMap app for 1, the Baidu map
 * app for 2. The destination is kept in gdLat and gdLng, and addressMap holds the start name used
 * when a start point is given. routeplanToNavi shows a progress dialog that its route-plan handler
 * or an error path later dismisses.
 */
package com.altetro.lcrm.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.android.volley.VolleyError;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.altetro.lcrm.R;
import com.altetro.lcrm.activity.BaiDuDetActivity;
import com.altetro.lcrm.activity.LoginActivity;
import com.altetro.lcrm.utils.Constant;
import com.altetro.lcrm.utils.HttpUtil;
import com.altetro.lcrm.utils.LogUtil;
import com.altetro.lcrm.utils.PermissionUtils;
import com.altetro.lcrm.utils.ResponseUtils;
import com.altetro.lcrm.utils.SharePreferenceUtils;
import com.altetro.lcrm.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context it was built with and reuses it for preferences, toasts, dialogs and starting
 * activities, so every method works against that one context.
 */
public class JsInterface {
    /**
     * Must be an Activity whenever showProgressDialog runs, because that method casts it to
     * Activity to reach runOnUiThread.
     */
    private Context mContext;
    public static final String WebUrl = "https://app.example/1.4.1";
    private BNRoutePlanNode mStartNode = null;
    /**
     * Reloaded from preferences on each navigation call and used only as the start point's name in
     * the map-app URIs.
     */
    private String addressMap;
    /**
     * Destination shared between the request callbacks, jumpMapApp and routeplanToNavi; it must be
     * written before routeplanToNavi runs, since that method reads it rather than taking a
     * parameter.
     */
    private double gdLng;
    private double gdLat;
    /**
     * Created lazily on the first showProgressDialog and reused after that; it stays null until
     * then, which dismissProgressDialog checks for.
     */
    private Dialog mProgressDialog;

    public JsInterface(Context context) {
        mContext = context;
    }

    //获取登录信息
    @JavascriptInterface
    public String getLoginData() {
        // A missing key gives the four-letter text "null", so the page receives that string rather
        // than a JavaScript null.
        String info = SharePreferenceUtils.getString(mContext, "loginData", "null");
        return info;
    }

    //获取登录角色信息
    @JavascriptInterface
    public String getLoginRoletype() {
        // Same fallback as getLoginData: the string "null" when no role has been stored.
        String roletype = SharePreferenceUtils.getString(mContext, "roletypeEmpty", "null");
        return roletype;
    }

    //是否可以获取登录信息
    @JavascriptInterface
    public boolean getLoginData2() {
        // Passes no default, so the result for a missing key depends on
        // SharePreferenceUtils.getBoolean.
        return SharePreferenceUtils.getBoolean(mContext, "loading");
    }

    //获取未读消息类型
    @JavascriptInterface
    public String getUnreadMsg() {
        // Each of the 18 counters falls back to 0 when nothing is stored, so the page always gets
        // every key, even on a fresh install.
        int power = SharePreferenceUtils.getInt(mContext, "power", 0);   // 电池更换
        int photosensitive = SharePreferenceUtils.getInt(mContext, "photosensitive", 0);   // 光敏
        int rollover = SharePreferenceUtils.getInt(mContext, "rollover", 0);   // 翻滚
        int fakeBase = SharePreferenceUtils.getInt(mContext, "fakeBase", 0);   // 假基站
        int sos = SharePreferenceUtils.getInt(mContext, "sos", 0);   // sos
        int fence = SharePreferenceUtils.getInt(mContext, "fence", 0);   // 电子围栏
        int state = SharePreferenceUtils.getInt(mContext, "state", 0);   // 设备状态
        int speedUp = SharePreferenceUtils.getInt(mContext, "speedUp", 0);   // 急加速报警
        int speedDown = SharePreferenceUtils.getInt(mContext, "speedDown", 0);   // 急刹车报警
        int swerve = SharePreferenceUtils.getInt(mContext, "swerve", 0);   // 急转弯报警
        int shake = SharePreferenceUtils.getInt(mContext, "shake", 0);   // 抖动
        int crash = SharePreferenceUtils.getInt(mContext, "crash", 0);   // 碰撞震动
        int lowBattery = SharePreferenceUtils.getInt(mContext, "lowBattery", 0);   // 电池低电
        int overspeed = SharePreferenceUtils.getInt(mContext, "overspeed", 0);   // 超速报警
        int accident = SharePreferenceUtils.getInt(mContext, "accident", 0);   // 物流事故
        int lowPower = SharePreferenceUtils.getInt(mContext, "lowPower", 0);   // 低电
        int longStay = SharePreferenceUtils.getInt(mContext, "longStay", 0);   // 长时间未动报警
        int early = SharePreferenceUtils.getInt(mContext, "early", 0);   // 早起报警

        // The JSON keys repeat the preference keys one for one, so a key the page reads here can
        // be passed back unchanged to setReadMsgType.
        JSONObject object = new JSONObject();
        try {
            object.put("power", power);   // 电池更换
            object.put("photosensitive", photosensitive);   // 光敏
            object.put("rollover", rollover);   // 翻滚
            object.put("fakeBase", fakeBase);   // 假基站
            object.put("sos", sos);   // sos
            object.put("fence", fence);   // 电子围栏
            object.put("state", state);   // 设备状态
            object.put("speedUp", speedUp);   // 急加速报警
            object.put("speedDown", speedDown);   // 急刹车报警
            object.put("swerve", swerve);   // 急转弯报警
            object.put("shake", shake);   // 抖动
            object.put("crash", crash);   // 碰撞震动
            object.put("lowBattery", lowBattery);   // 电池低电
            object.put("overspeed", overspeed);   // 超速报警
            object.put("accident", accident);   // 物流事故
            object.put("lowPower", lowPower);   // 低电
            object.put("longStay", longStay);   // 长时间未动报警
            object.put("early", early);   // 早起报警
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With only power at 2 and nothing else stored, the result is a JSON object with "power":2
        // and every other key set to 0.
        return object.toString();
    }

    // 设置某类已读消息为0
    @JavascriptInterface
    public boolean setReadMsgType(String type) {
        // Writes 0 under whatever key the page passes, with no check that it is one of the
        // counters read by getUnreadMsg, and reports true every time.
        SharePreferenceUtils.setInt(mContext, type, 0);
        return true;
    }

    //重新登录
    @JavascriptInterface
    public void turnLoginPage() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so Back cannot return to the page
        // that asked for the new login; NEW_TASK also allows starting from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    //获取上次定位
    @JavascriptInterface
    public String getGeolocation() {
        // The "-1" defaults mark a location that was never saved, and the values are read and
        // returned as strings, not numbers.
        String lat = SharePreferenceUtils.getString(mContext, "latitude", "-1");
        String lng = SharePreferenceUtils.getString(mContext, "longitude", "-1");
        JSONObject location = new JSONObject();
        try {
            // Values stay strings, so when nothing was saved the page receives
            // {"latitude":"-1","longitude":"-1"} with the numbers quoted.
            location.put("latitude", lat);
            location.put("longitude", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return location.toString();
    }

    //拨打电话
    @JavascriptInterface
    public boolean callUp(String num) {
        // Dials straight away with ACTION_CALL only when the permission check passes; the number
        // is put after "tel:" without any encoding.
        if (PermissionUtils.checkPermission(mContext, Manifest.permission.CALL_PHONE, 2)) {
            String mobileNumber = "tel:" + num;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(mobileNumber));
            mContext.startActivity(intent);
            return true;
        } else {
            // The false result lets the page know no call was started.
            ToastUtils.showToasts("请先打开拨打电话权限");
            return false;
        }
    }

    //进入轨迹导航（0是百度，1是高德）
    @JavascriptInterface
    public void enterNavigation(String json) throws JSONException {
        LogUtil.e("enterNavigation imei==" + json);
        String token = SharePreferenceUtils.getString(mContext, "authToken");
        addressMap = SharePreferenceUtils.getString(mContext, "addressMap");
        // imei, mapType and locationType must all be present; a missing one throws JSONException
        // out to the page before anything else runs, and the IMEI is stored only after all three
        // are read.
        JSONObject imeJson = new JSONObject(json);
        String imei = imeJson.getString("imei");
        String mapType = imeJson.getString("mapType");
        int locationType = imeJson.getInt("locationType");
        SharePreferenceUtils.setString(mContext, "imei", imei);

        // Any mapType other than "0", "1" or "2" ends the call silently. A numeric value also
        // passes, because org.json getString turns 1 into "1".
        if (!"0".equals(mapType) && !"1".equals(mapType) && !"2".equals(mapType)) {
            return;
        }
        // locationType 1 asks for the device's Baidu-coordinate position and 2 asks for its GPS
        // position; any other value does nothing more once the IMEI is saved.
        if (locationType == 1) {
            getBaiduOrGaode(imei, Integer.parseInt(mapType), token);
        } else if (locationType == 2) {
            getGpsWeixing(imei, Integer.parseInt(mapType), token);
        }
    }

    //进入停车点导航（0是百度，1是高德,locationType=1=百度定位，locationType=2=GPS定位）
    @JavascriptInterface
    public void enterStopPointNavigation(String json) throws JSONException {
        LogUtil.e("enterNavigation imei==" + json);
        // No server request here: the destination comes entirely from the page's JSON, which must
        // hold mapType, locationType, navigationLng, navigationLat and navigationAddress.
        // locationType is read but does not affect the result.
        addressMap = SharePreferenceUtils.getString(mContext, "addressMap");
        JSONObject imeJson = new JSONObject(json);
        String mapType = imeJson.getString("mapType");
        int locationType = imeJson.getInt("locationType");
        double navigationLng = imeJson.getDouble("navigationLng");
        double navigationLat = imeJson.getDouble("navigationLat");
        String navigationAddress = imeJson.getString("navigationAddress");
        // Same mapType filter as enterNavigation, applied after every field is parsed, so a bad
        // field throws before an unknown mapType can return early.
        if (!"0".equals(mapType) && !"1".equals(mapType) && !"2".equals(mapType)) {
            return;
        }
        jumpMapApp(Integer.parseInt(mapType), navigationLng, navigationLat, navigationAddress);
    }

    /**
     * Dispatches a destination already given in Baidu coordinates. It stores the destination in
     * the shared fields first, because routeplanToNavi takes it from there.
     */
    private void jumpMapApp(int mapType, double lng, double lat, String address) {
        gdLng = lng;
        gdLat = lat;
        // Case 0 needs the Baidu navigation SDK to be initialised; if it is not, the only action
        // is closing a dialog that may not be showing.
        switch (mapType) {
            case 0:
                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                    // isShowTips is true on this path, while both server-driven paths pass false.
                    routeplanToNavi(3, true);
                } else {
                    dismissProgressDialog();
                }
                break;
            case 1:
                // The package check comes before the conversion, so without the AMap app the user
                // only sees a toast and no conversion runs.
                if (isAppInstalled(mContext, "com.autonavi.minimap")) {
                    CoordinateConverter converter = new CoordinateConverter(mContext);
                    DPoint desPoint = new DPoint(gdLat, gdLng);
                    // The AMap app expects its own coordinate system, so the Baidu point is
                    // converted first. Note that DPoint takes latitude before longitude.
                    converter.from(CoordinateConverter.CoordType.BAIDU);//待转换坐标类型（百度坐标转换成高德）
                    DPoint destPoint = null;
                    try {
                        converter.coord(desPoint);
                        destPoint = converter.convert();
                    } catch (Exception e) {
                        // Any conversion failure is rethrown unchecked and leaves this bridge call
                        // with an exception.
                        throw new RuntimeException(e);
                    }
                    LogUtil.e("百度转高德--纬度--后: " + destPoint.getLongitude() + "," + destPoint.getLatitude());
                    try {
                        startAMapNavi(mContext, 0, 0, destPoint.getLatitude(), destPoint.getLongitude(), address);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    Toast.makeText(mContext, "请安装高德地图应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                LogUtil.e("百度-纬度: " + gdLat);
                if (isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                    if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                        // Uses Constant.lat and Constant.lng as the start; when the navigation SDK
                        // is not initialised, nothing happens and no toast is shown.
                        startBaiduMapNavi(mContext, Constant.lat, Constant.lng, gdLat, gdLng, address);
                    }
                } else {
                    Toast.makeText(mContext, "请安装百度地图应用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //GPS
    private void getGpsWeixing(String imei, int mapType, String token) {
        // Sends the IMEI as lowercase "imei" in a GET, while getBaiduOrGaode sends "IMEI" in a
        // POST.
        HashMap<String, String> param = new HashMap<>();
        param.put("imei", imei);
        HashMap<String, String> header = new HashMap<>();
        header.put("authToken", token);
        header.put("appKey", "YOUR_APP_KEY");
        LogUtil.e("------------>aaaaaaaaaaa");
        // Handles the reply in a callback, so this method returns before the map is chosen; the
        // choice uses the mapType captured from the caller.
        HttpUtil.getHeader("https://api.example/api/LcrmPhone/getGPSLocationInfoByIMEIForApp", param, header,
                new ResponseUtils() {
            @Override
            public void success(String response) {
                try {
                    // The reply must hold a "Data" object, otherwise getJSONObject throws and the
                    // outer catch only prints the stack trace.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("Data");
                    // optDouble gives NaN for a missing "lat" or "lng", and that NaN goes on into
                    // the route plan or URI.
                    gdLat = data.optDouble("lat");
                    gdLng = data.optDouble("lng");
                    String address = data.optString("address");
                    LogUtil.e("------------>bbbbbbbb");
                    // Same three-way dispatch as jumpMapApp, with isShowTips false for case 0.
                    switch (mapType) {
                        case 0:
                            boolean init = BaiduNaviManagerFactory.getBaiduNaviManager().isInited();
                            LogUtil.e(" 终点位置---->"+gdLat+"---BaiduLng---->"+gdLng+"----》"+init);
                            if (init) {
                                routeplanToNavi(3, false);
                            } else {
                                dismissProgressDialog();
                            }
                            break;
                        case 1:
                            if (isAppInstalled(mContext, "com.autonavi.minimap")) {
                                //把百度转换到高德
                                CoordinateConverter converter = new CoordinateConverter(mContext);
                                // The GPS position is treated as Baidu coordinates for the
                                // conversion, just as on the other paths.
                                DPoint desPoint = new DPoint(gdLat, gdLng);
                                converter.from(CoordinateConverter.CoordType.BAIDU);//待转换坐标类型（百度坐标转换成高德）
                                DPoint destPoint = null;
                                try {
                                    converter.coord(desPoint);
                                    destPoint = converter.convert();
                                } catch (Exception e) {
                                    // Because this code runs inside the success callback's try,
                                    // the rethrown exception is caught below and only printed.
                                    throw new RuntimeException(e);
                                }
                                startAMapNavi(mContext, 0, 0, destPoint.getLatitude(), destPoint.getLongitude(), address);
                            } else {
                                Toast.makeText(mContext, "请安装高德地图应用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            if (isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                                    startBaiduMapNavi(mContext, Constant.lat, Constant.lng, gdLat, gdLng, address);
                                }
                            } else {
                                Toast.makeText(mContext, "请安装百度地图应用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure the error is logged, and any progress dialog is left as it is.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                LogUtil.i("error:" + volleyError);
            }
        });
    }

    //百度
    private void getBaiduOrGaode(String imei, int mapType, String token) {
        // Sends "IMEI" in upper case as a POST; the reply is read from BaiduLat and BaiduLng
        // rather than lat and lng.
        HashMap<String, String> param = new HashMap<>();
        param.put("IMEI", imei);
        HashMap<String, String> header = new HashMap<>();
        header.put("authToken", token);
        header.put("appKey", "YOUR_APP_KEY");
        LogUtil.e("------------>cccccccccc");
        // The network work is asynchronous, so the shared destination fields change only when the
        // reply arrives.
        HttpUtil.postHeader("https://api.example/api/LcrmPhone/getCurrentDeviceInfoByIMEIForApp?", param, header,
                new ResponseUtils() {
            @Override
            public void success(String response) {
                LogUtil.e("------------>ddddddddddd");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("Data");
                    // Overwrites the shared destination that routeplanToNavi will read in case 0
                    // below.
                    gdLat = data.optDouble("BaiduLat");
                    gdLng = data.optDouble("BaiduLng");
                    String address = data.optString("address");
                    switch (mapType) {
                        case 0:
                            boolean init = BaiduNaviManagerFactory.getBaiduNaviManager().isInited();
                            LogUtil.e(" 终点位置---->"+gdLat+"---BaiduLng---->"+gdLng+"----》"+init);
                            if (init) {
                                routeplanToNavi(3, false);
                            } else {
                                dismissProgressDialog();
                            }
                            break;
                        case 1:
                            if (isAppInstalled(mContext, "com.autonavi.minimap")) {
                                //把百度转换到高德
                                CoordinateConverter converter = new CoordinateConverter(mContext);
                                DPoint desPoint = new DPoint(gdLat, gdLng);
                                converter.from(CoordinateConverter.CoordType.BAIDU);//待转换坐标类型（百度坐标转换成高德）
                                DPoint destPoint = null;
                                try {
                                    converter.coord(desPoint);
                                    destPoint = converter.convert();
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                                startAMapNavi(mContext, 0, 0, destPoint.getLatitude(), destPoint.getLongitude(), address);
                            } else {
                                Toast.makeText(mContext, "请安装高德地图应用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            if (isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                                if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                                    startBaiduMapNavi(mContext, Constant.lat, Constant.lng, gdLat, gdLng, address);
                                }
                            } else {
                                Toast.makeText(mContext, "请安装百度地图应用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Unlike the GPS request, a failure here closes the progress dialog.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 使用百度地图客户端导航
     *
     * @param startLat 起点百度坐标纬度
     * @param startLng 起点百度坐标经度
     * @param endLat   终点百度坐标纬度
     * @param endLng   终点百度坐标经度
     */
    public void startBaiduMapNavi(Context context, double startLat, double startLng,
                                  double endLat, double endLng, String endName) {
        // Checks again whether the app is installed, because callers other than jumpMapApp may
        // call this public method directly.
        if (isAppInstalled(context, "com.baidu.BaiduMap")) { // 检查百度地图是否安装

            String uri;
            // A start latitude of exactly 0 is read as "no start known", so only a destination is
            // sent and the map app picks the start. Otherwise addressMap names the origin.
            if (startLat != 0) {
                uri = "baidumap://map/direction?origin=latlng:"
                        + startLat + "," + startLng + "|name:" + Uri.encode(addressMap)
                        + "&destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(endName)
                        + "&mode=driving&src=LCRM";
            } else {
                uri = "baidumap://map/direction?destination=latlng:"
                        + endLat + "," + endLng + "|name:" + Uri.encode(endName)
                        + "&mode=driving&src=LCRM";
            }

            // setPackage limits the intent to that one app, so no chooser appears and no other
            // handler of the scheme is used.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.baidu.BaiduMap");
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请安装百度地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call shown passes a start of 0, 0, so the URI without a start point is the one built
     * in practice.
     */
    public void startAMapNavi(Context mContext, double startLat, double startLng,
                              double endLat, double endLng, String endName) throws UnsupportedEncodingException {
        if (isAppInstalled(mContext, "com.autonavi.minimap")) { // 检查高德地图是否安装
            String uri;
            // Uses URLEncoder rather than the Uri.encode of startBaiduMapNavi, so a space in the
            // name becomes "+" here but "%20" in the Baidu URI. For example, "A B" gives "A+B"
            // here.
            if (0.0 == startLat) {
                uri = "amapuri://route/plan?sourceApplication=" + mContext.getPackageName() +
                        "&dlat=" + endLat + "&dlon=" + endLng + "&dev=0&t=0&dname=" + URLEncoder.encode(endName, "UTF-8");
            } else {
                uri = "amapuri://route/plan?sourceApplication=" + mContext.getPackageName()
                        + "&slat=" + startLat + "&slon=" + startLng
                        + "&dlat=" + endLat + "&dlon=" + endLng + "&dev=0&t=0&sname=" + URLEncoder.encode(addressMap, "UTF-8")
                        + "&dname=" + URLEncoder.encode(endName, "UTF-8");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.autonavi.minimap");
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "请安装高德地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asking for a package's info throws NameNotFoundException when it is absent, and that
     * exception is the whole test; GET_ACTIVITIES has no effect on the answer.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
        return true;
    }

    //显示等待框

    public void showProgressDialog() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the dialog on the UI thread the first time only; later calls show the
                // same instance again.
                if (mProgressDialog == null) {
                    mProgressDialog = new Dialog(mContext, R.style.DialogStyle);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.getWindow().setContentView(R.layout.layout_pb);
                }
                mProgressDialog.show();
            }
        });
    }

    /**
     * Runs on the calling thread; it may be called when no dialog was ever created, and in that
     * case it does nothing.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 从当前位置到终点(gdLat, gdLng)算路，算路完成后跳转至导航页面
     *
     * @param coType         坐标类型，仅 3 时生成起终点
     * @param isShowTipsFlag 传给导航页面的 isShowTips
     */
    private void routeplanToNavi(int coType, final boolean isShowTipsFlag) {
        // The dialog is shown before route planning starts and is closed by the handler below when
        // a plan succeeds, fails or leads to the guidance page.
        showProgressDialog();

        //起点
        double startLat = Constant.lat;
        double startLng = Constant.lng;

        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        // Only coType 3 builds the start and end nodes, and every call shown passes 3. Each node
        // takes longitude before latitude, and the start comes from Constant.lat and Constant.lng.
        switch (coType) {
            // 百度坐标系
            case 3: {
                LogUtil.e("终点位置---->" + gdLat + "---BaiduLng---->" + gdLng);
                sNode = new BNRoutePlanNode(startLng, startLat, "", "", coType);
                eNode = new BNRoutePlanNode(gdLng, gdLat, "", "", coType);

                break;
            }
        }
        // The start node is kept in a field after each plan.
        mStartNode = sNode;

        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);

        // The list order matters: the first node is the start and the second is the destination.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1000:
                                LogUtil.i("-----------222222");
                                //开始算路
                                break;
                            case 1002:
                                LogUtil.i("-----------333333");
                                //算路成功
                                dismissProgressDialog();
                                break;
                            case 1003:
                                LogUtil.i("-----------444444");
                                //算路失败
                                dismissProgressDialog();
                                break;
                            case 8000:
                                LogUtil.i("-----------555555");
                                //跳转至诱导导航页面
                                dismissProgressDialog();
                                // Only message 8000 opens the guidance page; 1002 and 1003 just
                                // close the dialog, so a successful plan alone does not navigate.
                                Intent intent = new Intent(mContext, BaiDuDetActivity.class);
                                intent.putExtra("isShowTips", isShowTipsFlag);
                                mContext.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


}
