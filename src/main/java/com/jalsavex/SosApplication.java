/*
 * Initializes the cloud SDK with an application id and key when the process starts.
 */
package com.jalsavex;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;

public class SosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AVOSCloud.initialize(this, "YOUR_APP_ID",
                "YOUR_APP_KEY");
    }
}
