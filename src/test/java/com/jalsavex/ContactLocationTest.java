/*
 * Covers the two ways a friend's emergency reaches self. MainActivity's help banner names cloud
 * users who are in emergency and list self's phone as their contact. ContactLocationActivity's map
 * shows the latest location addressed to self's phone.
 */
package com.jalsavex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bravoDor.R;
import com.jalsavex.activity.ContactLocationActivity;
import com.jalsavex.avos.UserAvosRequest;
import com.jalsavex.database.UserProvider;
import com.jalsavex.location.SosLocationManager;
import com.jalsavex.model.SosLocation;
import com.jalsavex.model.SosUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ContactLocationTest extends AppTest {

    /**
     * Saves the friend in the cloud with self's registered phone as emergency contact, then reads
     * it back so the returned user carries the remote id that update needs.
     */
    private SosUser friend(String name, String phone, boolean emergency) {
        SosUser friend = new SosUser(name, phone);
        friend.setEmergencyContactPhone("13800000007");
        friend.setEmergencyStatus(emergency);
        new UserAvosRequest().save(friend);
        return new UserAvosRequest().findByPhoneNumber(friend);
    }

    @Test
    public void friendsInEmergencyAreNamed() throws Exception {
        register("吴九", "13800000007", "13900000007", true);
        SosUser inEmergency = friend("郑十", "13800000017", true);
        // This friend is not in emergency, so the banner text must name only the other friend.
        friend("王十一", "13800000027", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        View help = controller.get().findViewById(R.id.help_layout);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals("郑十 正在向您求救，点击按钮查看对方位置。",
                ((TextView) controller.get().findViewById(R.id.friend_in_emergency)).getText().toString());

        inEmergency.setEmergencyStatus(false);
        new UserAvosRequest().update(inEmergency);
        // Stopping and starting without recreating repeats the activity's start-time check. The
        // same help view must then be GONE once no friend is in emergency.
        controller.stop().start();
        settle();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void mapShowsLatestLocationSentToMe() throws Exception {
        SosUser self = register("冯十二", "13800000008", "13900000008", true);
        SosLocationManager locations = new SosLocationManager(app);
        locations.save(new SosLocation("13800000008", "甲", 30.1, 120.1), null);
        locations.save(new SosLocation("13800000008", "甲", 30.2, 120.2), null);
        // This location is addressed to another phone and must never reach the map.
        locations.save(new SosLocation("13800000018", "乙", 31.0, 121.0), null);
        settle();

        MainActivity activity = start();
        // Clicking the map button should launch ContactLocationActivity. The activity is then
        // built from the captured intent, because Robolectric only records the launch.
        activity.findViewById(R.id.map).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactLocationActivity.class.getName(), next.getComponent().getClassName());
        ContactLocationActivity map = Robolectric.buildActivity(ContactLocationActivity.class, next).setup().get();
        settle();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // The delta of 0 makes this an exact match: of the two locations sent to this phone, the
        // later one (30.2, 120.2) must win.
        assertEquals(30.2, baiduMap.getCenter().latitude, 0);
        assertEquals(120.2, baiduMap.getCenter().longitude, 0);
        assertEquals(1, baiduMap.getMarkers().size());
        assertEquals(30.2, baiduMap.getMarkers().get(0).getPosition().latitude, 0);

        // Only the local copy of the phone changes, so the lookup for the new number finds nothing
        // and the map gets no centre and no marker.
        self.setPhoneNumber("13800000028");
        new UserProvider(app).update(self);
        map = Robolectric.buildActivity(ContactLocationActivity.class).setup().get();
        settle();
        baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertNull(baiduMap.getCenter());
        assertTrue(baiduMap.getMarkers().isEmpty());
    }
}
