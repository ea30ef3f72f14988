/*
 * Holds constants for the service's base address, an app key name and value, and the full URLs of
 * the phone app's endpoints. Each URL is built by appending a path to AppHead, so changing AppHead
 * moves every endpoint at once.
 */
package com.altetro.lcrm.api;

public class Interface {
    public final static String AppHead = "https://crm-api.example/";
    public final static String APP = "appKey:";
    public final static String APPKEY = "YOUR_APP_KEY";
    /**
     * URLs ending in "?" expect callers to append a query string directly; the others have no
     * trailing "?", and those marked static final are fixed when the class loads.
     */
    public final static String APPBAIDUIMEI = AppHead + "api/LcrmPhone/getCurrentDeviceInfoByIMEIForApp?";//实时定位
    public final static String APILOGIN = AppHead + "api/LcrmPhone/AppLoginMoreRole?";//登陆
    public final static String APIUPDATEPWD = AppHead + "api/LcrmPhone/AppChangePassword?";//修改密码
    public final static String APIGETLASTVERSION = AppHead + "api/LcrmPhone/GetAppVersionInfo?";//更新
    public final static String APIAddLoginInfo = AppHead + "api/LcrmPhone/AddLoginInfoForApp";//APP登录用户成功后的客户编号和用户名
    public final static String APISETWARNTYPE = AppHead + "api/LcrmPhone/SetWarnTypeForApp?";//设置预警类型
    public final static String APIFANKUI = AppHead + "api/LcrmPhone/FeedUserBackInfo?";//APP用户意见反馈
    public final static String APISEARCHTYPE = AppHead + "api/LcrmPhone/SearchWarnTypesForApp";//查看预警类型
    public final static String APPALARMTYPE = AppHead + "api/LcrmPhone/GetAlarmTypesForApp";//详细分类
    public final static String APISearchPushMsgState = AppHead + "api/LcrmPhone/SearchPushMsgStateByIdForApp";//QueryMessagePushState
    public final static String APIUpdatePushMsg = AppHead + "api/LcrmPhone/UpdatePushMsgByIdForApp";//推送状态
    /**
     * Unlike the rest, this path goes through the LCRMAppLogin controller instead of LcrmPhone.
     */
    public final static String APIDELETEPUSHMSG = AppHead + "api/LCRMAppLogin/DeletePushMsg";//删除消息
    public final static String APIGPSLOCATION = AppHead + "api/LcrmPhone/getGPSLocationInfoByIMEIForApp";//GPS定位
    public final static String APIROLEEXPIRED = AppHead + "api/LcrmPhone/ChechkNumberRoleExpiredForApp?";//角色到期

}
