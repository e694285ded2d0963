package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud SDK's object. The server is played by one in-memory store for the whole
 * process, class name to saved objects in creation order, which every object and query shares.
 */
public class AVObject {
  static final Map<String, List<AVObject>> store = new HashMap<String, List<AVObject>>();
  private static int lastId;

  private final String className;
  private final Map<String, Object> fields = new HashMap<String, Object>();
  private String objectId;

  public AVObject(String className) {
    this.className = className;
  }

  public void put(String key, Object value) {
    fields.put(key, value);
  }

  public String getString(String key) {
    return (String) fields.get(key);
  }

  public int getInt(String key) {
    Number value = (Number) fields.get(key);
    return value == null ? 0 : value.intValue();
  }

  public double getDouble(String key) {
    Number value = (Number) fields.get(key);
    return value == null ? 0 : value.doubleValue();
  }

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  /** Without an id the object is stored as a new one; with an id that object's fields are replaced. */
  public void save() throws AVException {
    synchronized (store) {
      List<AVObject> saved = store.get(className);
      if (saved == null) {
        saved = new ArrayList<AVObject>();
        store.put(className, saved);
      }
      if (objectId == null) {
        // Ids here come from a process-wide hex counter and stay in memory, unlike the SDK, whose
        // ids come from its server.
        objectId = Integer.toHexString(++lastId);
        saved.add(copy());
        return;
      }
      for (AVObject object : saved) {
        if (objectId.equals(object.objectId)) {
          object.fields.clear();
          object.fields.putAll(fields);
          return;
        }
      }
      throw new AVException(101, "Object not found: " + className + " " + objectId);
    }
  }

  /** Archived in PaasClient and sent by the next ArchiveRequestTask. */
  public void saveInBackground(SaveCallback callback) {
    PaasClient.storageInstance().archive(this, callback);
    new ArchiveRequestTask().execute();
  }

  public void saveInBackground() {
    saveInBackground(null);
  }

  boolean matches(Map<String, Object> conditions) {
    for (Map.Entry<String, Object> condition : conditions.entrySet()) {
      Object value = fields.get(condition.getKey());
      if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
        return false;
      }
    }
    return true;
  }

  AVObject copy() {
    AVObject object = new AVObject(className);
    object.objectId = objectId;
    object.fields.putAll(fields);
    return object;
  }

  @Override
  public String toString() {
    return className + "{objectId=" + objectId + ", " + fields + "}";
  }
}
