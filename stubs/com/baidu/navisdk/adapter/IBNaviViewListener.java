package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Listener for the
 * guidance view; the stand-in sends no events.
 */
public interface IBNaviViewListener {
}
