package com.altetro.lcrm.utils;

import com.altetro.lcrm.bean.Gps;

/**
 * Converts between the map coordinate systems.
 */
public class PositionUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 (AMap) to BD-09 (Baidu).
     */
    public static Gps gcj02_To_Bd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
