/*
 * onStartCommand reloads self, applies a START or STOP action to its emergency status and saves it
 * through updateSelf. It then registers or removes this service as a GPS listener according to
 * that status. onLocationChanged turns each fix into a SosLocation for the current emergency
 * contact and hands it to SosLocationManager. The service and its listener depend on userManager
 * and locationManager, which onCreate sets before any command arrives.
 */
package com.jalsavex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.jalsavex.location.SosLocationManager;
import com.jalsavex.model.SosLocation;
import com.jalsavex.model.SosUser;
import com.jalsavex.user.UserManager;

/**
 * Switches SOS on and off, and while self is in emergency sends each location fix to the
 * emergency contact's phone. Started with no action, it resumes the fixes when the saved self is
 * in emergency.
 */
public class SosService extends Service implements LocationListener {
    /**
     * Any other action, or none, only re-applies the status that is already saved.
     */
    public static final String ACTION_START_SOS = "android.intent.action.ACTION_START_SOS";
    public static final String ACTION_STOP_SOS = "android.intent.action.ACTION_STOP_SOS";

    private UserManager userManager;
    private SosLocationManager sosLocationManager;
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        userManager = new UserManager(this);
        sosLocationManager = new SosLocationManager(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SosUser self = userManager.getSelf();
        if (self == null) {
            // With no registered self there is nothing to switch or report, but START_STICKY still
            // keeps the service running.
            return START_STICKY;
        }
        // The intent is null when the system restarts a sticky service; that case is handled like
        // a start with no action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START_SOS.equals(action) || ACTION_STOP_SOS.equals(action)) {
            // START sets the status to true and STOP sets it to false; the status is saved only
            // for these two actions.
            self.setEmergencyStatus(ACTION_START_SOS.equals(action));
            userManager.updateSelf(self);
        }
        if (self.isEmergencyStatus()) {
            // With a minimum time and distance of 0, every GPS fix is delivered. Registering the
            // same listener again replaces the earlier request instead of adding a second one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } else {
            // Removing a listener that was never registered does nothing, so a STOP with no
            // earlier START is harmless.
            locationManager.removeUpdates(this);
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Self is reloaded for each fix, so a changed name or contact phone applies from the next
        // location on.
        SosUser self = userManager.getSelf();
        sosLocationManager.save(new SosLocation(self.getEmergencyContactPhone(), self.getName(),
                location.getLatitude(), location.getLongitude()), null);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
