package com.altetro.lcrm.bean;

/**
 * Answer of the role expiry check.
 */
public class DaysBean {

    public static class DataBean {
        private int days;

        public int getDays() {
            return days;
        }
    }
}
