package de.briremex.benzinpreisblitz;

import android.content.Context;

/**
 * Push Message: Registration and Subscription
 * using Firebase Server (Google) and HMS Core (Huawei)
 */
public class PushMessage {
    protected static final String TAG = "PushMessage";

    /**
     * get Token
     * @param mainActivity MainActivity
     */
    public static void getToken(MainActivity mainActivity) {
        Utility.logd(TAG, "getToken");

        // Google is preferred when both services exist. With neither available, no token is
        // requested and push_token stays unchanged.
        if (AppBase.isGooglePlayServicesAvailable(mainActivity)) {
            PushMessageGoogle.getToken(mainActivity);
        }
        else if (AppBase.isHuaweiApiAvailable(mainActivity)){
            PushMessageHua.getToken(mainActivity);
        }
    }

    /**
     * subscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void subscribeToTopic(Context mContext, String topic){
        Utility.logd(TAG, "subscribeToTopic");

        // Same precedence as getToken, so the topic is handled by the service that issued the
        // token.
        if (AppBase.isGooglePlayServicesAvailable(mContext)) {
            PushMessageGoogle.subscribeToTopic(mContext, topic);
        }
        else if (AppBase.isHuaweiApiAvailable(mContext)){
            PushMessageHua.subscribeToTopic(mContext, topic);
        }
    }

    /**
     * unsubscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void unsubscribeFromTopic(Context mContext, String topic){
        Utility.logd(TAG, "unsubscribeToTopic");

        if (AppBase.isGooglePlayServicesAvailable(mContext)) {
            PushMessageGoogle.unsubscribeFromTopic(mContext, topic);
        }
        else if (AppBase.isHuaweiApiAvailable(mContext)){
            PushMessageHua.unsubscribeFromTopic(mContext, topic);
        }
    }
}
