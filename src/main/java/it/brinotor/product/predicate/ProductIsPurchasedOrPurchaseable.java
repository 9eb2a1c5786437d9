/*
 * Accepts an in-app billing product when it can be bought, or when it was bought and has not yet
 * expired, as a Guava Predicate usable for filtering.
 */
package it.brinotor.product.predicate;

import com.google.common.base.Predicate;

import it.brinotor.navinapp.InAppBillingProduct;

public class ProductIsPurchasedOrPurchaseable implements Predicate<InAppBillingProduct> {

    @Override
    public boolean apply(InAppBillingProduct product) {

        return (product.isPurchasable()) || (product.isBought() && !product.isExpired());
    }

}
