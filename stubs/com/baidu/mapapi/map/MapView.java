package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain stand-in for the map SDK's view: a layout can hold it, and it draws nothing of a map. Its
 * map keeps what it is told to show.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    /**
     * Draws nothing, unlike the SDK's view, which renders the map.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }
}
