package com.baidu.navisdk.adapter.map;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. One marker for a map
 * overlay, its place given latitude first in the named coordinate type.
 */
public class BNOverlayItem {

    private final double latitude;
    private final double longitude;
    private final CoordinateType coordinateType;

    public BNOverlayItem(double latitude, double longitude, CoordinateType coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    public enum CoordinateType {
        BD09_MC,
        BD09LL
    }
}
