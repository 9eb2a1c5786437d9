/*
 * Holds the Firebase instance id only when BrinotorConfig enables push notifications, and requests
 * the token once during construction.
 */
package it.brinotor.firebase;

import com.google.firebase.iid.FirebaseInstanceId;

import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;

public class FirebasePushNotificationsUtils {

    private static final String TAG = FirebasePushNotificationsUtils.class.getSimpleName();

    private BrinotorApplication mApplication;

    private FirebaseInstanceId mFirebaseInstanceId;

    public FirebasePushNotificationsUtils(BrinotorApplication pApplication) {
        mApplication = pApplication;
        // Initialize firebase's stuff
        if(BrinotorConfig.isFirebasePushNotificationsEnabled()) {
            mFirebaseInstanceId = FirebaseInstanceId.getInstance();
            getToken();
        }
    }

    public void getToken() {
        // mFirebaseInstanceId stays null when push notifications are disabled, so in that case
        // getToken does nothing.
        if(mFirebaseInstanceId != null) {
            String token = mFirebaseInstanceId.getToken();
        }
    }
}
