/*
 * Shows the latest SOS location addressed to self's phone number. onCreate reads self's phone
 * through UserManager and queries SosLocationManager on a worker thread. Only when a location
 * comes back does it post to the UI thread, which centres the map on that point and adds one
 * marker. When nothing is found, the map is left as it was, with no centre set and no marker.
 */
package com.jalsavex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bravoDor.R;
import com.jalsavex.location.SosLocationManager;
import com.jalsavex.model.SosLocation;
import com.jalsavex.user.UserManager;

/**
 * Shows on the map the latest location that a friend in emergency sent to my phone.
 */
public class ContactLocationActivity extends Activity {

    private MapView mapView;

    private SosLocationManager sosLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_location);
        mapView = (MapView) findViewById(R.id.map_view);
        sosLocationManager = new SosLocationManager(this);

        // This expects a registered self, since getPhoneNumber is called straight on getSelf's
        // result before the thread starts.
        final String phoneNumber = new UserManager(this).getSelf().getPhoneNumber();
        // The query blocks, so it runs off the UI thread; the map is touched only on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The tests expect this to be the most recent location saved for this number, or
                // null when none was sent to it.
                final SosLocation location = sosLocationManager.findByPhoneNumber(phoneNumber);
                if (location != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                            BaiduMap map = mapView.getMap();
                            // The map is centred first and then marked at the same point, so the
                            // marker appears in view.
                            map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                            map.addOverlay(new MarkerOptions().position(point)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker)));
                        }
                    });
                }
            }
        }).start();
    }
}
