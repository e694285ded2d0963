/*
 * Base for the Robolectric tests. Each test begins with an empty local user table, can register
 * self through the app's own path with register, and can open MainActivity with start. settle
 * waits out the app's worker threads and runs what they post to the main looper. nextService,
 * clickDialog and dialog read Robolectric's record of started services and its latest AlertDialog.
 */
package com.jalsavex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.jalsavex.database.UserProvider;
import com.jalsavex.model.SosUser;
import com.jalsavex.user.UserManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: an empty local table (the one database stays open across tests), a saved
 * self, the app's start, and waiting for the app's own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLocalUsers() {
        // Runs before each test. Without it, a self saved by an earlier test would still be found,
        // because the singleton database stays open.
        new UserProvider(app).deleteAll();
    }

    /** Lets the app's threads and background saves end and runs what they post to the UI thread. */
    static void settle() throws InterruptedException {
        // 50 rounds of 10 ms give background work about half a second. Each round idles the main
        // looper so runnables posted from those threads also run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Registers self through UserManager, as the first run's dialog does. */
    SosUser register(String name, String phone, String contactPhone, boolean emergency) {
        SosUser self = new SosUser(name, phone);
        self.setEmergencyContactName("联系人");
        self.setEmergencyContactPhone(contactPhone);
        self.setEmergencyStatus(emergency);
        // Registering through UserManager lets the tests find self in the cloud as well as in the
        // local table.
        new UserManager(app).regist(self);
        return self;
    }

    /** Opens MainActivity; the services it started are taken off the list of started ones. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains the queue of started services, so a test's later nextService sees only services
        // started after this point.
        while (nextService() != null) {
        }
        return activity;
    }

    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the button's listener posted to the main thread before the test
        // checks the result.
        shadowOf(getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
