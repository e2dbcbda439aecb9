/*
 * Collects optional overrides for request metadata in public fields, and in build fills each field
 * left null with a default before creating a RequestInfo. Defaults are computed afresh on every
 * build call, so a builder reused without overrides gets a new time each time.
 */
package com.chartboost.sdk.impl;

import android.content.Context;

import com.iab.omid.library.chartboost.adsession.l_2;

import kotlin.random.c_2;

public final class RequestInfoBuilder {
  public final Context context;

  public final CoreStore omidHelper;

  public final Store infoProvider;

  public Long startTime;

  public Integer nonce;

  public Integer width;

  public Integer height;

  public Integer trackingLimit;

  public String appPackageName;

  public String omidVersion;

  public RequestInfoBuilder(Context context, CoreStore omidHelper, Store infoProvider) {
    this.context = context;
    this.omidHelper = omidHelper;
    this.infoProvider = infoProvider;
  }

  public final RequestInfo build() {
    long time = (this.startTime != null) ? this.startTime.longValue() : System.currentTimeMillis();
    Integer integer = this.nonce;
    // Without a preset nonce, one is taken from c_2.a.f with the bounds 0 and 100000000.
    int nonce = (integer != null) ? integer.intValue() : c_2.a.f(0, 100000000);
    String packageName = (this.appPackageName == null) ? this.context.getPackageName() : this.appPackageName;
    String str2 = this.omidVersion;
    String str1 = str2;
    if (str2 == null) {
      // Falls back to "<b>/<c>" of the OMID info, or "unknown" when none is available
      l_2 session = this.omidHelper.getOmidPartner();
      if (session != null) {
        str2 = session.b() + "/" + session.c();
      } else {
        str2 = null;
      }
      if (str2 == null)
        str2 = "unknown";
      str1 = str2;
    }
    Integer integer2 = this.trackingLimit;
    // Without an override, the limit is 1 when the advertising info reports TRACKING_LIMITED and 0
    // for any other state.
    integer2 = (integer2 != null) ? integer2 : Integer.valueOf((this.infoProvider.getAdvertisingInfo().getTrackingState() == TrackingState.TRACKING_LIMITED) ? 1 : 0);
    // Width and height are passed through unchanged and may be null; they are set only through the
    // setters or by direct field writes.
    return new RequestInfo(time, nonce, this.width, this.height, integer2.intValue(), packageName, (String)str1);
  }

  public final void setWidth(Integer width) {
    this.width = width;
  }

  public final void setHeight(Integer height) {
    this.height = height;
  }
}
