/*
 * Gson fills these public fields from the stub's JSON data file, so its keys must match the field
 * names exactly; CrmServer copies the lists at start and answers requests from them.
 */
package crmstub;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model of the small working replacement of the CRM's HTTP API, used for running the app here.
 */
public class CrmData {

    public String appKey;
    public Version version;
    public List<AlarmType> alarmTypes = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();

    public static class Version {
        public int versionCode;
        public String versionName;
        public String downloadUrl;
    }

    public static class AlarmType {
        public String id;
        public String typeName;
    }

    public static class Account {
        public String id;
        public String loginname;
        public String password;
        public String username;
        public String departid;
        public String departname;
        public String expires;
        public boolean pushMsg;
        public List<String> warnTypes = new ArrayList<>();
        public List<Role> roles = new ArrayList<>();
    }

    public static class Role {
        public RoleInfo roleinfo;
        public QxEntity qxentity;
    }

    public static class RoleInfo {
        public String id;
        public String rolename;
    }

    public static class QxEntity {
        public String roletype;
        public String customerid;
        public String custcode;
        public String storeid;
        public String storecode;
        public String iskehu;
        public String memberuserid;
        public String userid;
        public String signstring;
        public boolean iscustomerrole;
        public boolean isneedhide;
    }

    public static class Device {
        public String imei;
        public double baiduLat;
        public double baiduLng;
        public double lat;
        public double lng;
        public String address;
    }
}
