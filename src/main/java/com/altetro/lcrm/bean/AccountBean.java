package com.altetro.lcrm.bean;

/**
 * One role of the logged-in account, as listed for switching: the saved login role read back.
 */
public class AccountBean extends LoginBean {
}
