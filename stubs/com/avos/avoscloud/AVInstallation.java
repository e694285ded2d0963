package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the cloud SDK's installation: one _Installation object per app (the context given to
 * AVOSCloud.initialize), whose id is made once and kept in the app's SharedPreferences.
 */
public class AVInstallation extends AVObject {
  private static final String INSTALLATION_ID = "installationId";
  private static AVInstallation currentInstallation;
  private static Context installationContext;

  private AVInstallation(String installationId) {
    super("_Installation");
    put(INSTALLATION_ID, installationId);
  }

  public static synchronized AVInstallation getCurrentInstallation() {
    if (currentInstallation == null || installationContext != AVOSCloud.applicationContext) {
      installationContext = AVOSCloud.applicationContext;
      SharedPreferences preferences = installationContext.getSharedPreferences(
          "AVInstallation", Context.MODE_PRIVATE);
      String installationId = preferences.getString(INSTALLATION_ID, null);
      if (installationId == null) {
        installationId = UUID.randomUUID().toString();
        preferences.edit().putString(INSTALLATION_ID, installationId).apply();
      }
      currentInstallation = new AVInstallation(installationId);
    }
    return currentInstallation;
  }

  public String getInstallationId() {
    return getString(INSTALLATION_ID);
  }
}
