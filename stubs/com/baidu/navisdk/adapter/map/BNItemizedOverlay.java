package com.baidu.navisdk.adapter.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. A map layer of markers;
 * it keeps its items and shows nothing, as there is no map.
 */
public class BNItemizedOverlay {

    private final Drawable marker;
    private final List<BNOverlayItem> items = new ArrayList<>();

    public BNItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    public void addItem(BNOverlayItem item) {
        items.add(item);
    }

    public void show() {
    }
}
