package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Plans a route and
 * reports progress to a handler.
 */
public interface IBNRoutePlanManager {

    void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler);
}
