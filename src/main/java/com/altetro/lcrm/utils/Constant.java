/*
 * Holds one shared, mutable latitude and longitude pair as static fields.
 */
package com.altetro.lcrm.utils;

public class Constant {

    public static double lat;
    public static double lng;

}
