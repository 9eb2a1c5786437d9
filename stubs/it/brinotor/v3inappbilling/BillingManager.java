/*
 * Stand-in for the old in-app billing (v3) helper that the settings screens hand their activity
 * results to first. Billing is not rebuilt: no purchase flow is ever started through this helper,
 * so it takes no result and leaves every one to the screen (unpaid).
 */
package it.brinotor.v3inappbilling;

import android.content.Intent;

public final class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    private BillingManager() {
    }

    public static BillingManager get() {
        return INSTANCE;
    }

    /** Whether the result belonged to a purchase flow of this helper: never here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
