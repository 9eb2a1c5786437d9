/*
 * Shows a short toast naming the refused request type, for example "Consents call failed, type 2"
 * after a set.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Tells a tester (non-store builds only) that a consents request (1 refresh, 2 set) was refused.
 */
public final class ConsentsCallFailedRunnable implements Runnable {

    private final int requestType;

    public ConsentsCallFailedRunnable(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void run() {
        Context context = NavSharedPreferencesHelper.getContext();
        // With no stored context, the failure passes without a message.
        if (context != null) {
            Toast.makeText(context, "Consents call failed, type " + requestType, Toast.LENGTH_SHORT).show();
        }
    }
}
