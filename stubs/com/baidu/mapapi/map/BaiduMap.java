package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the map SDK's map: it keeps the centre and the markers it is given, so that
 * they can be read back; nothing is rendered.
 */
public class BaiduMap {
    private LatLng center;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    /**
     * Only stores the options, unlike the SDK, which draws them and returns an Overlay.
     */
    public void addOverlay(MarkerOptions marker) {
        markers.add(marker);
    }

    public LatLng getCenter() {
        return center;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
