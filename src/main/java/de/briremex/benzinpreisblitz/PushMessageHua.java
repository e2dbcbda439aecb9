/*
 * Obtains an HMS Core push token and stores it in AppBase.push_token, and subscribes or
 * unsubscribes topics through HmsMessaging. The token request runs on its own thread. Topic
 * changes are asynchronous HMS tasks whose outcome is only logged.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

/**
 * Push Message using HMS Core (Huawei)
 */
public class PushMessageHua {
    protected static final String TAG = "PushMessageHua";

    /**
     * get token
     * @param mainActivity MainActivity
     */
    public static void getToken(MainActivity mainActivity){
        //Create a thread.
        new Thread() {
            @Override
            public void run() {
                // HmsInstanceId.getToken blocks, hence the separate thread; an ApiException is
                // logged and leaves push_token unchanged.
                try {
                    //Obtain the app id from the AGConnect services config.
                    String appId = AGConnectServicesConfig.fromContext(mainActivity).
                            getString("client/app_id");

                    //Input the app id and scope. The scope value is HCM.
                    Utility.logd(TAG, "app id " + appId);
                    String scope = "HCM";
                    String token = HmsInstanceId.getInstance(mainActivity).getToken(appId, scope);
                    Utility.logd(TAG, "get token: " + token);

                    // An empty or null token is ignored, so any earlier token is kept.
                    if(!TextUtils.isEmpty(token)) {
                        AppBase.push_token = token;
                    }
                } catch (ApiException e) {
                    Utility.logd(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * subscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void subscribeToTopic(Context mContext, String topic) {
        Utility.logd(TAG, "subscribeToTopic: " + topic);

        try {
            // Exceptions thrown while starting the request are caught below; failures reported
            // later arrive through the listener and are only logged.
            HmsMessaging.getInstance(mContext)
                    .subscribe(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // topic is read inside the listener, which compiles because the
                            // parameter is effectively final.
                            if (task.isSuccessful()) {
                                Utility.logd(TAG, "subscribe success: " + topic);
                            } else {
                                Utility.logd(TAG, "subscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Utility.logd(TAG, "subscribe failed: exception=" + e.getMessage());
        }
    }

    /**
     * unsubscribe to topic
     * @param mContext Context
     * @param topic String topic
     */
    public static void unsubscribeFromTopic(Context mContext, String topic) {
        Utility.logd(TAG, "unsubscribeFromTopic: " + topic);

        try {
            // Same pattern as subscribeToTopic: immediate exceptions are caught here, and later
            // failures reach the listener, which only logs them.
            HmsMessaging.getInstance(mContext)
                    .unsubscribe(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Utility.logd(TAG, "unsubscribe success: " + topic);
                            } else {
                                Utility.logd(TAG, "unsubscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Utility.logd(TAG, "unsubscribe failed: exception=" + e.getMessage());
        }
    }
}
