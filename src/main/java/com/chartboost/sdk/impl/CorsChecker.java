/*
 * Flags header text that fails a CORS origin check and reports it: isCorsError decides, and
 * checkCorsHeader logs a fixed message and, when a callback is given, passes it that same message
 * inside a JSON object.
 */
package com.chartboost.sdk.impl;

import org.json.JSONObject;

public final class CorsChecker {
  public final void checkCorsHeader(String headers, ErrorCallback callback) {
    try {
      if (isCorsError(headers)) {
        Logger.log("CORS policy: No 'Access-Control-Allow-Origin' header is present on the requested resource", null, 2, null);
        if (callback != null) {
          // A null callback is allowed; the failure is then only logged.
          callback.onError((new JSONObject()).put("message", "CORS policy: No 'Access-Control-Allow-Origin' header is present on the requested resource"));
        }
      }
    } catch (Throwable th) {
      // JSONObject.put declares the checked JSONException, and whatever is caught here leaves
      // unchanged rather than wrapped.
      throw sneakyThrow(th);
    }
  }

  public final boolean isCorsError(String headers) {
    return (headers != null && kotlin.text.u_2.V(headers, "Access-Control-Allow-Origin", false, 2, null) && kotlin.text.u_2.V(headers, "'null'", false, 2, null) && !kotlin.text.u_2.V(headers, "http://", false, 2, null) && !kotlin.text.u_2.V(headers, "https://", false, 2, null));
  }

  // Rethrows any throwable, checked or not, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static interface ErrorCallback {
    void onError(JSONObject data);
  }
}
