/*
 * Searches only the in-memory store that AVObject keeps, under a lock on it, unlike the cloud SDK,
 * whose find sends the query to the server.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud SDK's query over the in-memory store that AVObject keeps: every condition
 * must hold, and results come in creation order.
 */
public class AVQuery<T extends AVObject> {
  private final String className;
  private final Map<String, Object> conditions = new HashMap<String, Object>();

  public AVQuery(String className) {
    this.className = className;
  }

  public AVQuery<T> whereEqualTo(String key, Object value) {
    conditions.put(key, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  public List<T> find() throws AVException {
    List<T> result = new ArrayList<T>();
    synchronized (AVObject.store) {
      List<AVObject> saved = AVObject.store.get(className);
      if (saved != null) {
        for (AVObject object : saved) {
          if (object.matches(conditions)) {
            result.add((T) object.copy());
          }
        }
      }
    }
    return result;
  }

  public T get(String objectId) throws AVException {
    for (T object : find()) {
      if (object.getObjectId().equals(objectId)) {
        return object;
      }
    }
    throw new AVException(101, "Object not found: " + className + " " + objectId);
  }
}
