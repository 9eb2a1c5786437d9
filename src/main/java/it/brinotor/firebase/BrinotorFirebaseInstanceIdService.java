/*
 * Firebase instance-id service that requests the current registration token when the service is
 * created and again whenever Firebase reports a token refresh.
 */
package it.brinotor.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class BrinotorFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = BrinotorFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onTokenRefresh() {
        super.onCreate();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
