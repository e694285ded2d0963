/*
 * Runs SosService by hand with ServiceController, because Robolectric only records the services
 * the app starts. It checks that each GPS fix sent through the shadow LocationManager becomes a
 * SOS_LOCATION row for the emergency contact's phone, and only while self is in emergency. The
 * status box and a boot broadcast are the two paths that start the service.
 */
package com.jalsavex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.bravoDor.R;
import com.jalsavex.avos.UserAvosRequest;
import com.jalsavex.database.UserProvider;
import com.jalsavex.model.SosUser;
import com.jalsavex.service.SosService;
import com.jalsavex.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

public class SosServiceTest extends AppTest {

    private void fix(double latitude, double longitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The shadow LocationManager hands the fix to the registered listeners; settle then waits
        // for the background save.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        settle();
    }

    private List<AVObject> sentTo(String phone) throws Exception {
        return new AVQuery<AVObject>("SOS_LOCATION").whereEqualTo("to", phone).find();
    }

    private boolean emergencyInCloud(SosUser self) {
        return new UserAvosRequest().findByPhoneNumber(self).isEmergencyStatus();
    }

    @Test
    public void statusBoxSwitchesSosOnAndOff() throws Exception {
        SosUser self = register("孙七", "13800000005", "13900000005", false);
        View box = start().findViewById(R.id.emergency_status);
        // The auto-start offer is declined so that only the box's clicks start services.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);

        box.performClick();
        ServiceController<SosService> service =
                Robolectric.buildService(SosService.class, nextService()).create().startCommand(0, 1);
        settle();
        assertTrue(new UserManager(app).getSelf().isEmergencyStatus());
        assertTrue(emergencyInCloud(self));
        fix(30.1, 120.1);
        fix(30.2, 120.2);
        List<AVObject> sent = sentTo("13900000005");
        assertEquals(2, sent.size());
        // Index 1 should be the second fix, so results are expected in save order.
        assertEquals(30.2, sent.get(1).getDouble("latitude"), 0);
        assertEquals(120.2, sent.get(1).getDouble("longitude"), 0);
        assertEquals("孙七", sent.get(1).getString("name"));

        box.performClick();
        // The same service instance receives the STOP intent and removes its listener.
        service.withIntent(nextService()).startCommand(0, 2);
        settle();
        assertFalse(new UserManager(app).getSelf().isEmergencyStatus());
        assertFalse(emergencyInCloud(self));
        fix(30.3, 120.3);
        // A fix after STOP is not sent, so the count stays at 2.
        assertEquals(2, sentTo("13900000005").size());
    }

    @Test
    public void bootResumesReportsOnlyWhenSelfIsInEmergency() throws Exception {
        SosUser self = register("周八", "13800000006", "13900000006", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        Intent started = nextService();
        // The boot start carries no action, so the service only re-applies the saved status.
        assertNull(started.getAction());
        ServiceController<SosService> service =
                Robolectric.buildService(SosService.class, started).create().startCommand(0, 1);
        fix(30.1, 120.1);
        // Self is not in emergency, so no listener was registered and nothing is sent.
        assertEquals(0, sentTo("13900000006").size());

        self.setEmergencyStatus(true);
        // The status changes only locally. The boot start reads it and resumes fixes, while the
        // cloud keeps false because a start with no action never calls updateSelf.
        new UserProvider(app).update(self);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        service.withIntent(nextService()).startCommand(0, 2);
        fix(30.1, 120.1);
        assertEquals(1, sentTo("13900000006").size());
        assertFalse(emergencyInCloud(self));
    }
}
