package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the cloud SDK's entry point (not served by any registry): it keeps the application id
 * and context that ArchiveRequestTask checks before it sends anything.
 */
public class AVOSCloud {
  public static String applicationId;
  public static Context applicationContext;

  /**
   * clientKey is ignored and nothing is sent to a server, unlike the SDK, which signs requests
   * with it.
   */
  public static void initialize(Context context, String applicationId, String clientKey) {
    AVOSCloud.applicationId = applicationId;
    AVOSCloud.applicationContext = context;
  }
}
