package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud SDK's request client: it keeps the background saves that wait to be sent,
 * and ArchiveRequestTask sends them.
 */
public class PaasClient {
  private static final PaasClient storage = new PaasClient();

  private final List<AVObject> archivedObjects = new ArrayList<AVObject>();
  private final List<SaveCallback> archivedCallbacks = new ArrayList<SaveCallback>();

  public static PaasClient storageInstance() {
    return storage;
  }

  synchronized void archive(AVObject object, SaveCallback callback) {
    archivedObjects.add(object);
    archivedCallbacks.add(callback);
  }

  /** Saves every archived object in turn; each callback is told its outcome on the main thread. */
  public void handleAllArchivedRequest(boolean sync) {
    List<AVObject> objects;
    List<SaveCallback> callbacks;
    synchronized (this) {
      objects = new ArrayList<AVObject>(archivedObjects);
      callbacks = new ArrayList<SaveCallback>(archivedCallbacks);
      archivedObjects.clear();
      archivedCallbacks.clear();
    }
    Handler mainHandler = new Handler(Looper.getMainLooper());
    for (int i = 0; i < objects.size(); i++) {
      AVException error = null;
      try {
        objects.get(i).save();
      } catch (AVException e) {
        error = e;
      }
      final SaveCallback callback = callbacks.get(i);
      final AVException outcome = error;
      if (callback != null) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            callback.done(outcome);
          }
        });
      }
    }
  }
}
