/*
 * Callback that gets the local file path of a product's resource, along with its store id.
 */
package it.brinotor.navinapp;

/** Receives the local copy of a product's resource (its icon). */
public interface NavInAppProductsResourcesRequest {
    void onProductResourcesAvailable(String storeId, InAppBillingProduct product, String localPath);
}
