package com.avos.avoscloud;

import android.util.Log;

/**
 * Stand-in for the cloud SDK's logger: errors go to android.util.Log.
 */
public class LogUtil {
  public static class log {
    private static final String TAG = "AVOSCloud";

    public static void e(String msg) {
      Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
      Log.e(TAG, msg, e);
    }
  }
}
