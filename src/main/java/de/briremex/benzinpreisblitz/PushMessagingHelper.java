/*
 * Static wrappers around Firebase Cloud Messaging. fetchToken requests the registration token
 * asynchronously and stores it in App.token; the other two methods subscribe to or unsubscribe
 * from a named topic. Each call is logged under TAG.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Utility class for Firebase Notification FirebaseMessaging
 */

public abstract class PushMessagingHelper {
    protected static final String TAG = PushMessagingHelper.class.getSimpleName();

    /**
     * initiate getting the push token
     */
    public static void fetchToken(MainActivity a) {
        AppUtils.log(TAG, "getToken start");
        // The call is asynchronous: App.token is set later in the listener, and on failure it
        // keeps whatever value it had.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            AppUtils.log(TAG, "getToken failed " + task.getException());
                            return;
                        }

                        // Written from the completion callback, so code reading App.token right
                        // after fetchToken may still see the old value.
                        App.token = task.getResult();

                        AppUtils.log(TAG, "App.push_token set to: " + App.token);
                    }
                });
    }

    /**
     * subscribe device to a topic
     */
    public static void subscribeToTopic(Context c, String state) {
        AppUtils.log(TAG, "subscribeToTopic: " + state);
        // The Context is not used, and the returned task is not observed, so a failed subscription
        // is not reported here.
        FirebaseMessaging.getInstance().subscribeToTopic(state);
    }

    /**
     * unsubscribe device from a topic
     */
    public static void unsubscribeFromTopic(Context c, String state) {
        AppUtils.log(TAG, "unsubscribeFromTopic: " + state);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(state);
    }

}
