/*
 * Guards each push call with App.isPlayServicesAvailable and forwards to PushMessagingHelper only
 * when it returns true; otherwise the call does nothing beyond logging.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;

/**
 * Utility class for Notification
 */

public abstract class PushTokenHelper {
    protected static final String TAG = PushTokenHelper.class.getSimpleName();


    /**
     * start getting a push token
     */
    public static void fetchToken(MainActivity a) {
        AppUtils.log(TAG, "getToken");
        // When Play Services are unavailable no token is requested and App.token is left as it
        // was.
        if (App.isPlayServicesAvailable(a)) {
            PushMessagingHelper.fetchToken(a);
        }
    }

    /**
     * subscribe device to a topic
     */
    public static void subscribeToTopic(Context c, String state) {
        AppUtils.log(TAG, "subscribeToTopic");
        if (App.isPlayServicesAvailable(c)) {
            PushMessagingHelper.subscribeToTopic(c, state);
        }
    }

    /**
     * unsubscribe device from a topic
     */
    public static void unsubscribeFromTopic(Context c, String state) {
        AppUtils.log(TAG, "unsubscribeToTopic");
        if (App.isPlayServicesAvailable(c)) {
            PushMessagingHelper.unsubscribeFromTopic(c, state);
        }
    }
}
