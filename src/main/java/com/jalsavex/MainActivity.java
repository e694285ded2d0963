/*
 * Main screen of an emergency-help app. Each onStart asks UserManager for the local user: with
 * none, it shows a registration dialog; otherwise it shows a checkbox that sends start or stop
 * actions to SosService. For a registered user not in emergency, it also offers a countdown that a
 * background thread drives by posting one message per second to autoHandler, which clicks the
 * checkbox when the count hits zero. Friend lookups and registration run on new threads, and their
 * view updates are posted back with runOnUiThread.
 */
package com.jalsavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.baidu.mapapi.SDKInitializer;
import com.bravoDor.R;
import com.jalsavex.activity.ContactLocationActivity;
import com.jalsavex.model.SosUser;
import com.jalsavex.service.SosService;
import com.jalsavex.user.UserManager;

import java.util.List;

public class MainActivity extends Activity {

    private TextView welcomeTv;

    private EditText selfNameEdt;
    private EditText selfPhoneNumberEdt;
    private EditText contactNameEdt;
    private EditText contactPhoneNumberEdt;

    private CheckBox emergencyStatusChx;

    private View helpLayout;

    private TextView friendInEmergencyTv;

    private Button mapBtn;

    /**
     * Set when a countdown starts in this instance and never reset, so it also blocks a second
     * offer.
     */
    private Thread autoStartThread;

    private Intent serviceIntent;

    private String installationId;

    /**
     * Seconds left in the auto-start countdown; each tick decrements it, so from 10 the SOS starts
     * on the tenth tick, about ten seconds after the dialog opens.
     */
    private int autoStartCount = 10;
    /**
     * Loop condition for AutoStartThread and gate for the offer; code here only ever sets it to
     * false, so once cleared it stays cleared for this instance.
     */
    private boolean autoCount = true;

    private AlertDialog autoStartDialog;

    /**
     * The local user, null until registration; read by the checkbox listener, getFriends and the
     * registration thread.
     */
    SosUser self;

    UserManager userManager;

    /**
     * Created on the UI thread, so tick messages from AutoStartThread are handled there and may
     * touch the dialog and checkbox.
     */
    final Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    autoStartCount--;
                    autoStartDialog.setTitle(autoStartCount
                            + "秒后，自动启动紧急求助");

                    // performClick runs the same listener as a user tap and starts the SOS
                    // service; clearing autoCount then ends the tick loop.
                    if (autoStartCount == 0) {
                        emergencyStatusChx.performClick();
                        autoStartDialog.dismiss();
                        autoCount = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        initServices();

        userManager = new UserManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start; a null result leads to the registration dialog in the else
        // branch.
        self = userManager.getSelf();
        if (self != null) {
            welcomeTv.setText("您好，" + self.getName() + "！");
            emergencyStatusChx.setVisibility(View.VISIBLE);
            // setChecked only updates the box and does not fire the click listener, so no service
            // intent is sent here.
            emergencyStatusChx.setChecked(self.isEmergencyStatus());

            getFriends();

            // Offered only while autoCount is still true and no countdown runs. Either button, back
            // or the countdown reaching 0 clears it, so the offer appears at most once per activity
            // instance.
            if (!self.isEmergencyStatus() && autoCount && autoStartThread == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(autoStartCount + "秒后，自动启动紧急求助");
                dialogBuilder.setPositiveButton("立即启动", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emergencyStatusChx.performClick();
                        autoCount = false;
                    }
                });
                dialogBuilder.setNegativeButton("取消启动", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        autoCount = false;
                    }
                });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        autoCount = false;
                    }
                });
                // show() returns the dialog so the handler can retitle and dismiss it; the thread
                // starts only afterwards, so the first tick finds autoStartDialog set.
                autoStartDialog = dialogBuilder.show();
                autoStartThread = new Thread(new AutoStartThread());
                autoStartThread.start();
            }
        } else {
            welcomeTv.setText("请完善个人信息");
            emergencyStatusChx.setVisibility(View.INVISIBLE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("确认信息，以便紧急情况 下，联系人能获得您的地理位置");
            // The root is null because the view is handed to the dialog rather than attached to
            // this layout.
            View view = getLayoutInflater().inflate(R.layout.alert_init_info, null);

            selfNameEdt = (EditText) view.findViewById(R.id.self_name);
            selfPhoneNumberEdt = (EditText) view.findViewById(R.id.self_phone);
            contactNameEdt = (EditText) view.findViewById(R.id.contact_name);
            contactPhoneNumberEdt = (EditText) view.findViewById(R.id.contact_phone);

            dialogBuilder.setView(view);

            dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String selfName = selfNameEdt.getText().toString();
                    String selfPhoneNumber = selfPhoneNumberEdt.getText().toString();
                    String contactName = contactNameEdt.getText().toString();
                    String contactPhoneNumber = contactPhoneNumberEdt.getText().toString();

                    // The new user takes the installation id read in initServices and starts with
                    // emergency off. Registration does not offer the countdown; that happens on a
                    // later onStart.
                    self = new SosUser();
                    self.setName(selfName);
                    self.setPhoneNumber(selfPhoneNumber);
                    self.setUserType(SosUser.USER_TYPE_SELF);
                    self.setInstallationId(installationId);
                    self.setEmergencyContactName(contactName);
                    self.setEmergencyContactPhone(contactPhoneNumber);

                    self.setEmergencyStatus(false);

                    // regist runs on a worker thread, and the toast and view changes are posted
                    // back with runOnUiThread because views may only be changed on the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            userManager.regist(self);

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "信息设置成功！",
                                            Toast.LENGTH_SHORT).show();

                                    welcomeTv.setText("您好，" + self.getName());
                                    emergencyStatusChx.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                }
            });

            dialogBuilder.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends this instance's countdown, so that it cannot start the SOS once the activity is gone.
        autoCount = false;
        super.onDestroy();
    }

    /**
     * Queries friends with the current self on a worker thread, then joins the names of those in
     * emergency, each followed by a space, e.g. A (on) and B (off) give "A " before the fixed
     * message. A null or empty result posts nothing, so the help panel keeps its previous
     * visibility.
     */
    public void getFriends() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<SosUser> friends = userManager.findFriendInEmergency(self);

                if (friends != null && friends.size() > 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            String friendNames = "";
                            boolean anyInEmergency = false;

                            for (int i = 0; i < friends.size(); i++) {
                                if (friends.get(i).isEmergencyStatus()) {
                                    friendNames += friends.get(i).getName() + " ";
                                    anyInEmergency = true;
                                }
                            }

                            if (anyInEmergency) {
                                helpLayout.setVisibility(View.VISIBLE);
                                friendInEmergencyTv.setText(friendNames + "正在向您求救，点击按钮查看对方位置。");

                            } else {
                                helpLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    public void initViews() {
        welcomeTv = (TextView) findViewById(R.id.welcome);
        emergencyStatusChx = (CheckBox) findViewById(R.id.emergency_status);
        // Mirrors the check state into self and sends the matching action to SosService. self is
        // non-null here because the box stays invisible until a user exists, and the countdown
        // clicks it only for an existing user.
        emergencyStatusChx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                self.setEmergencyStatus(emergencyStatusChx.isChecked());
                if (emergencyStatusChx.isChecked()) {
                    Intent intent = new Intent(MainActivity.this, SosService.class);
                    intent.setAction(SosService.ACTION_START_SOS);
                    startService(intent);
                    Toast.makeText(getApplicationContext(), "紧急求助已启动", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(MainActivity.this, SosService.class);
                    intent.setAction(SosService.ACTION_STOP_SOS);
                    startService(intent);
                    Toast.makeText(getApplicationContext(), "紧急求助已停止", Toast.LENGTH_SHORT).show();
                }

            }
        });

        helpLayout = findViewById(R.id.help_layout);
        friendInEmergencyTv = (TextView) findViewById(R.id.friend_in_emergency);
        mapBtn = (Button) findViewById(R.id.map);
        mapBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ContactLocationActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("item.getItemId():" + item.getItemId());

        switch (item.getItemId()) {
            // Only the settings item is handled; other ids fall through to the default handling.
            case R.id.action_settings:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    public void initServices() {
        // Initializes the map SDK with the application context, which outlives this activity.
        SDKInitializer.initialize(getApplicationContext());

        // The installation id is read before any save and later stored on the user at
        // registration.
        installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        // When the first save finishes, it saves once more without a callback, whatever e holds.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                AVInstallation.getCurrentInstallation().saveInBackground();
            }
        });

        // serviceIntent is null in each new instance, so every onCreate calls startService; for a
        // running service, Android delivers another start command instead of creating a second
        // instance.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, SosService.class);
            startService(serviceIntent);
        }
    }

    /**
     * Sleeps first, then posts what = 1, so the first decrement lands about a second after the
     * dialog appears. Exceptions, interrupts included, are caught and the loop carries on until
     * autoCount is false.
     */
    public class AutoStartThread implements Runnable {

        @Override
        public void run() {
            while (autoCount) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    autoHandler.sendMessage(message);
                } catch (Exception e) {

                }
            }
        }

    }
}
