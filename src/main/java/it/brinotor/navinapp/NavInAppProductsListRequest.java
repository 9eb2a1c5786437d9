/*
 * Callback for a product-list load; RestorePurchaseCellView treats a null map as a failed load.
 */
package it.brinotor.navinapp;

import java.util.HashMap;
import java.util.Vector;

/** Receives the products of the in-app store, by row type ("CHART", "FEATURE", "COMPATIBLE_DEVICE", "APP"). */
public interface NavInAppProductsListRequest {
    void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> productsMap);
}
