/*
 * Starts SosService for every broadcast it receives and logs each call; the extras of the incoming
 * intent are not passed on.
 */
package com.jalsavex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 监听sos启动
public class SosReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SosReciever","onReceive()");
        Intent intentService = new Intent(context, SosService.class);
        context.startService(intentService);
    }
}
