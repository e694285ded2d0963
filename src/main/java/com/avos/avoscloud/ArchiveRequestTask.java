/*
 * Replays archived storage requests in the background through the shared PaasClient storage
 * instance. It only runs once the SDK has an application id and context, and at most one task
 * processes them at a time.
 */
package com.avos.avoscloud;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class ArchiveRequestTask extends AsyncTask<Void, Integer, Void> {
  private static Lock lock=new ReentrantLock();
  @Override
  protected Void doInBackground(Void... params) {
    if (AVUtils.isBlankString(AVOSCloud.applicationId)
        || AVOSCloud.applicationContext == null) {
      LogUtil.log.e("applicationContext is null, Please call AVOSCloud.initialize first");
      return null;
    }
    // The static lock is shared by every task instance, and tryLock skips the work rather than
    // waiting when another task already holds it.
    if (lock.tryLock()) {
      try {
        PaasClient.storageInstance().handleAllArchivedRequest(true);
      } catch (Exception e) {
        LogUtil.log.e("Exception happended during processing archive requests", e);
      } finally {
        lock.unlock();
      }
    }
    return null;
  }
}
