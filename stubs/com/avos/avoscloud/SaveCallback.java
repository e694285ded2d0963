package com.avos.avoscloud;

/**
 * Stand-in for the cloud SDK's save callback: told the outcome of a background save on the main
 * thread, e being null on success.
 */
public abstract class SaveCallback {
  public abstract void done(AVException e);
}
