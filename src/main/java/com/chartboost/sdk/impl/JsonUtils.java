/*
 * Small org.json helpers that turn a JSONException into a null result or a log entry instead of
 * letting it propagate.
 */
package com.chartboost.sdk.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
  /**
   * Returns null when the key is absent or its value cannot be read as a boolean.
   */
  public static final Boolean getBooleanOrNull(JSONObject json, String key) {
    try {
      return Boolean.valueOf(json.getBoolean(key));
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Returns the object it was given, whether or not the put succeeded, so calls can be chained.
   */
  public static final JSONObject putJsonValue(JSONObject json, String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      Logger.log("put (" + key + ")" + e, null, 2, null);
    }
    return json;
  }

  public static final byte[] toUtf8Bytes(JSONArray array) {
    return array.toString().getBytes(kotlin.text.d_2.b);
  }
}
