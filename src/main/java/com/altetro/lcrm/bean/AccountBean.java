package com.altetro.lcrm.bean;

/**
 * One role of the logged-in account, as listed for switching.
 */
public class AccountBean {
    private String id;
    private String rolename;
    private String roletype;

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
}
