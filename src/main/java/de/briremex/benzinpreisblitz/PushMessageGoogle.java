/*
 * Fetches the Firebase instance ID token asynchronously and stores it in AppBase.push_token, where
 * PriceAlertFragment.submitPriceAlert picks it up as "token"; topic subscription calls go straight
 * to FirebaseMessaging.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push Message using Firebase Server (Google)
 */
public class PushMessageGoogle {
    protected static final String TAG = "PushMessageGoogle";

    /**
     * get token
     * @param mainActivity MainActivity
     */
    public static void getToken(MainActivity mainActivity){
        Utility.logd(TAG, "getToken start");

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the error is logged and push_token keeps its earlier value,
                        // which may be null.
                        if (!task.isSuccessful()) {
                            Utility.logd(TAG, "getInstanceId failed " + task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // Set from the completion callback, so readers see the token only after
                        // the task has finished.
                        AppBase.push_token = token;
                        Utility.logd(TAG, "token " + token);
                    }
                });
    }

    /**
     * subscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void subscribeToTopic(Context mContext, String topic) {
        Utility.logd(TAG, "subscribeToTopic: " + topic);
        // Not awaited; the outcome of the returned task is neither checked nor logged.
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /**
     * unsubscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void unsubscribeFromTopic(Context mContext, String topic) {
        Utility.logd(TAG, "unsubscribeFromTopic: " + topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
