/*
 * Holds the Activity that the product reload needs; the two result methods have empty bodies.
 */
package it.brinotor.navinapp;

import android.app.Activity;
import android.content.Intent;

/**
 * Restores purchases: the store's product list is read again, and what the server tells as
 * owned shows as bought.
 */
public class RestorePurchaseViewController {
    private final Activity activity;

    public RestorePurchaseViewController(Activity activity) {
        this.activity = activity;
    }

    public void restorePurchases(NavInAppProductsListRequest listener) {
        // Reuses the normal product load, passing true and the caller's listener; the listener
        // receives the map when the load ends.
        InAppProductsManager.getInstance().GetProducts(activity, true, listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
