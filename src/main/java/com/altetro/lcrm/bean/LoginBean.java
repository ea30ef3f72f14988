/*
 * Plain bean for one role of the account, with a getter and setter for each field; AccountBean
 * inherits all of them. JsonUtil's Gson-based getters fill such a bean by field name, so renaming
 * a field changes which JSON key it reads. Fields the answer omits keep Java defaults: null for
 * the strings and false for the two booleans.
 */
package com.altetro.lcrm.bean;

/**
 * One role of the account with its rights, as the login answer gives it.
 */
public class LoginBean {
    private String id;
    private String rolename;
    private String roletype;
    private String customerid;
    private String custcode;
    private String storeid;
    private String storecode;
    private String iskehu;
    private String memberuserid;
    private String userid;
    private String signstring;
    /**
     * For these two booleans the getters are named isIscustomerrole and isIsneedhide, because the
     * field names already start with is and the bean pattern adds another is.
     */
    private boolean iscustomerrole;
    private boolean isneedhide;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoletype() {
        return roletype;
    }

    public void setRoletype(String roletype) {
        this.roletype = roletype;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorecode() {
        return storecode;
    }

    public void setStorecode(String storecode) {
        this.storecode = storecode;
    }

    public String getIskehu() {
        return iskehu;
    }

    public void setIskehu(String iskehu) {
        this.iskehu = iskehu;
    }

    public String getMemberuserid() {
        return memberuserid;
    }

    public void setMemberuserid(String memberuserid) {
        this.memberuserid = memberuserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSignstring() {
        return signstring;
    }

    public void setSignstring(String signstring) {
        this.signstring = signstring;
    }

    public boolean isIscustomerrole() {
        return iscustomerrole;
    }

    public void setIscustomerrole(boolean iscustomerrole) {
        this.iscustomerrole = iscustomerrole;
    }

    public boolean isIsneedhide() {
        return isneedhide;
    }

    public void setIsneedhide(boolean isneedhide) {
        this.isneedhide = isneedhide;
    }
}
