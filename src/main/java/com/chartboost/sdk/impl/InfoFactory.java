/*
 * Builds an InfoModel snapshot from eleven injected collaborators. createInfo takes the SDK name
 * and version from SdkInfo and asks each collaborator for its own info section. It reads network
 * info with the stored Context and runs the Config and Record through AppInfo helpers. No state
 * changes here: each call reads fresh values, so repeated calls can return different models.
 */
package com.chartboost.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.chartboost.sdk.Mediation;

import java.util.concurrent.atomic.AtomicReference;

public final class InfoFactory implements InfoProvider {
    /**
     * Read on every createInfo call, so a value stored later into the reference is picked up by
     * the next snapshot.
     */
    public final AtomicReference sessionRef;
    public final Store config;
    public final Network2 network;
    public final SharedPreferences prefs;
    public final Config clock;
    public final Session device;
    public final Identity identity;
    public final Mediation sdkCallbacks;
    public final Record cache;
    public final Context context;
    public final Tracker tracker;

    public InfoFactory(
            Context context,
            Store config,
            Config clock,
            AtomicReference sessionRef,
            SharedPreferences prefs,
            Record cache,
            Network2 network,
            Session device,
            Identity identity,
            Mediation mediation,
            Tracker tracker) {
        this.context = context;
        this.config = config;
        this.clock = clock;
        this.sessionRef = sessionRef;
        this.prefs = prefs;
        this.cache = cache;
        this.network = network;
        this.device = device;
        this.identity = identity;
        this.sdkCallbacks = mediation;
        this.tracker = tracker;
    }

    @Override
    public InfoModel createInfo() {
        SdkInfo info = SdkInfo.INSTANCE;
        return new InfoModel(
                info.getName(),
                info.getVersion(),
                this.config.getStoreInfo(),
                AppInfo.configInfo(this.clock),
                this.network.getNetworkInfo(this.context),
                this.device.getSessionInfo(),
                AppInfo.recordInfo(this.cache),
                this.identity.getIdentityInfo(),
                ((Cache) this.sessionRef.get()).getCacheInfo(),
                this.tracker.getTrackerInfo(),
                this.sdkCallbacks != null ? this.sdkCallbacks.getMediationInfo() : null);
    }
}
