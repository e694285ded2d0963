/*
 * Lets a registered user edit their own name and phone and their emergency contact's name and
 * phone. onCreate fetches the user from UserManager and fills the fields from it. The update
 * button writes the edited values back onto that same object and hands it to updateSelf.
 */
package com.jalsavex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravoDor.R;
import com.jalsavex.model.SosUser;
import com.jalsavex.user.UserManager;

/**
 * Registers itself as the update button's click listener, so onClick dispatches on the view id.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    SosUser self;

    UserManager userManager;

    private EditText selfNameEdt;
    private EditText selfPhoneNumberEdt;
    private EditText contactNameEdt;
    private EditText contactPhoneNumberEdt;
    private Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        userManager = new UserManager(this);
        self = userManager.getSelf();
        // There is nothing to edit before registration.
        if (self == null) {
            finish();
            return;
        }
        initViews();
    }

    public void initViews() {
        selfNameEdt = (EditText) findViewById(R.id.self_name);
        selfPhoneNumberEdt = (EditText) findViewById(R.id.self_phone);
        contactNameEdt = (EditText) findViewById(R.id.contact_name);
        contactPhoneNumberEdt = (EditText) findViewById(R.id.contact_phone);

        selfNameEdt.setText(self.getName());
        selfPhoneNumberEdt.setText(self.getPhoneNumber());
        contactNameEdt.setText(self.getEmergencyContactName());
        contactPhoneNumberEdt.setText(self.getEmergencyContactPhone());

        updateBtn = (Button) findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(SettingActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_btn) {
            // All four fields are copied as typed, with no trimming or empty check; the user type,
            // installation id and emergency status stay as loaded.
            String selfName = selfNameEdt.getText().toString();
            String selfPhoneNumber = selfPhoneNumberEdt.getText().toString();
            String contactName = contactNameEdt.getText().toString();
            String contactPhoneNumber = contactPhoneNumberEdt.getText().toString();

            self.setName(selfName);
            self.setPhoneNumber(selfPhoneNumber);
            self.setEmergencyContactName(contactName);
            self.setEmergencyContactPhone(contactPhoneNumber);

            // updateSelf is called on the UI thread, and the screen stays open afterwards.
            userManager.updateSelf(self);

        }
    }
}
