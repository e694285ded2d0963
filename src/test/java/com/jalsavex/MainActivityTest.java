/*
 * Drives MainActivity through start-up, first-run registration, the returning user's auto-start
 * offer and its countdown thread, the settings screen, and a cloud save attempted before AVOSCloud
 * is initialised. Results are checked in the local table through UserManager, in the cloud through
 * UserAvosRequest and AVQuery, and in toasts and views.
 */
package com.jalsavex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    @Test
    public void startInitialisesCloudStartsServiceAndSavesInstallation() throws Exception {
        // Application start-up has already handed this app to AVOSCloud before any activity
        // exists.
        assertSame(app, AVOSCloud.applicationContext);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The service is read before settle because MainActivity's onCreate starts SosService
        // straight away.
        Intent service = nextService();
        assertEquals(SosService.class.getName(), service.getComponent().getClassName());
        settle();
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        // Exactly one _Installation object carries this id, so the installation was saved once.
        assertEquals(1, new AVQuery<AVObject>("_Installation")
                .whereEqualTo("installationId", installationId).find().size());
    }

    @Test
    public void firstRunRegistersSelfInCloudAndLocally() throws Exception {
        MainActivity activity = start();
        // With no self saved, start leaves the registration dialog as the latest dialog.
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.self_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.self_phone)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.contact_name)).setText("李四");
        ((EditText) dialog.findViewById(R.id.contact_phone)).setText("13900000001");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        settle();

        SosUser local = new UserManager(app).getSelf();
        SosUser remote = new UserAvosRequest().findByPhoneNumber(local);
        assertNotNull(local.getRemoteId());
        // The local row keeps the cloud object's id, which links the two copies of self.
        assertEquals(remote.getRemoteId(), local.getRemoteId());
        assertEquals(SosUser.USER_TYPE_SELF, local.getUserType());
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), local.getInstallationId());
        assertEquals("13900000001", remote.getEmergencyContactPhone());
        assertEquals("信息设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("您好，张三", ((TextView) activity.findViewById(R.id.welcome)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emergency_status).getVisibility());
    }

    @Test
    public void returningUserIsWelcomedAndOfferedAutoStart() throws Exception {
        register("王五", "13800000002", "13900000002", false);
        MainActivity activity = start();
        // A returning user whose status is false sees the box unchecked and is offered auto-start
        // in a dialog.
        assertEquals("您好，王五！", ((TextView) activity.findViewById(R.id.welcome)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.emergency_status)).isChecked());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // Declining the offer starts no service.
        assertNull(nextService());

        start();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SosService.ACTION_START_SOS, nextService().getAction());

        activity = start();
        for (int i = 0; i < 10; i++) {
            // Ten messages with what 1 are sent straight to autoHandler instead of waiting for the
            // countdown. The test expects SOS to be started and the offer dialog to be closed.
            activity.autoHandler.sendEmptyMessage(1);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(SosService.ACTION_START_SOS, nextService().getAction());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void autoStartOfferEndsWithItsDialogAndIsNotRepeated() throws Exception {
        register("孙八", "13800000005", "13900000005", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog offer = dialog();
        Thread countdown = countdown(controller.get());
        // Moving through pause, stop, restart and resume must keep the same dialog and the same
        // countdown thread, so the offer is not repeated.
        controller.pause().stop().restart().start().resume();
        assertSame(offer, dialog());
        assertSame(countdown, countdown(controller.get()));

        controller.recreate();
        // recreate destroys the old activity, and its countdown thread must end within 2 seconds.
        countdown.join(2000);
        assertFalse(countdown.isAlive());

        countdown = countdown(controller.get());
        // Cancelling the dialog must also end the new activity's countdown.
        dialog().cancel();
        shadowOf(getMainLooper()).idle();
        countdown.join(2000);
        assertFalse(countdown.isAlive());
    }

    private static Thread countdown(MainActivity activity) throws Exception {
        // autoStartThread is private, so it is read by reflection.
        Field thread = MainActivity.class.getDeclaredField("autoStartThread");
        thread.setAccessible(true);
        return (Thread) thread.get(activity);
    }

    /**
     * Opens settings the way the menu does and builds SettingActivity from the captured intent.
     */
    private static SettingActivity openSettings(MainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    @Test
    public void settingsUpdateSelfInCloudAndLocally() throws Exception {
        MainActivity activity = start();
        dialog().cancel();
        // With no self saved, the settings screen finishes itself at once.
        assertTrue(openSettings(activity).isFinishing());

        register("赵六", "13800000003", "13900000003", true);
        activity = start();
        SettingActivity setting = openSettings(activity);
        EditText name = (EditText) setting.findViewById(R.id.self_name);
        assertEquals("赵六", name.getText().toString());
        assertEquals("13900000003", ((EditText) setting.findViewById(R.id.contact_phone)).getText().toString());

        name.setText("赵六六");
        ((EditText) setting.findViewById(R.id.contact_phone)).setText("13900000033");
        setting.findViewById(R.id.update_btn).performClick();
        settle();

        SosUser local = new UserManager(app).getSelf();
        // Looking up by remote id confirms that the same cloud object was updated.
        SosUser remote = new UserAvosRequest().getByObjectId(local.getRemoteId());
        assertEquals("赵六六", local.getName());
        assertEquals("13900000033", local.getEmergencyContactPhone());
        assertEquals("赵六六", remote.getName());
        assertEquals("13900000033", remote.getEmergencyContactPhone());
        assertEquals("更新信息成功", ShadowToast.getTextOfLatestToast());

        local.setRemoteId("gone"); // the cloud holds no such object, so the next save fails
        // Saved locally so the settings screen reads the id that has no cloud object.
        new UserProvider(app).update(local);
        setting = openSettings(activity);
        ((EditText) setting.findViewById(R.id.self_name)).setText("赵七");
        setting.findViewById(R.id.update_btn).performClick();
        settle();
        assertEquals("更新信息失败", ShadowToast.getTextOfLatestToast());
        // After the failed cloud save, the local name is expected to stay as it was.
        assertEquals("赵六六", new UserManager(app).getSelf().getName());
    }

    @Test
    public void backgroundSaveBeforeInitializeWaitsForTheNextTask() throws Exception {
        SosUser self = register("钱七", "13800000004", "13900000004", false);
        self.setName("钱七七");
        // Clearing both fields makes the cloud SDK treat the app as never initialised, so the save
        // below cannot reach the cloud.
        AVOSCloud.applicationId = null;
        AVOSCloud.applicationContext = null;
        new UserManager(app).updateSelf(self);
        settle();
        assertEquals("钱七", new UserAvosRequest().findByPhoneNumber(self).getName());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The save was refused with an "initialize first" log, leaving the cloud name unchanged
        // and showing no toast.
        assertTrue(ShadowLog.getLogsForTag("AVOSCloud").get(0).msg.contains("initialize first"));

        // Re-running the Application's onCreate initialises the SDK again. The installation save
        // then runs as the next cloud task, after which the held save is expected to go through
        // and update the cloud, the local copy and the toast.
        app.onCreate();
        AVInstallation.getCurrentInstallation().saveInBackground();
        settle();
        assertEquals("钱七七", new UserAvosRequest().findByPhoneNumber(self).getName());
        assertEquals("钱七七", new UserManager(app).getSelf().getName());
        assertEquals("更新信息成功", ShadowToast.getTextOfLatestToast());
    }
}
