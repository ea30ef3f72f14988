package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK: the project can't get it here. Listener for
 * navigation events; the stand-in sends none.
 */
public interface IBNaviListener {
}
