package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in for the map SDK's start (the SDK is not served, and its engine is not rebuilt):
 * there is nothing to start.
 */
public class SDKInitializer {
    /**
     * Empty here, unlike the SDK, which starts its map engine.
     */
    public static void initialize(Context context) {
    }
}
