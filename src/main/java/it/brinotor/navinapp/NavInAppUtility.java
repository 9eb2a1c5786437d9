package it.brinotor.navinapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import it.brinotor.ui.dialogs.NavAlertDialog;

/** What the shop does when a product is chosen. */
public class NavInAppUtility {
    /** Shows the product's name, description and price (or its bought label). */
    public static void openProductDetailsPage(Activity activity, InAppBillingProduct product) {
        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
        builder.setTitle(product.getProductName());
        builder.setMessage(product.getShortDescription() + "\n\n"
                + (product.isBought() ? activity.getString(product.provideBoughtText()) : product.getPrice()));
        builder.setNegativeButton(activity.getString(it.brinotor.resources.R.string.close), null);
        builder.create().show();
    }

    /**
     * The products page of the older menus (buy or restore Nav+): this version shows every product
     * row in the shop, so the row, trial and source arguments of that API pick nothing further.
     */
    public static void openSeeAllPage(Activity activity, int productType, boolean showTrial, Integer source) {
        activity.startActivity(new Intent(activity, it.brinotor.shop.ShopActivity.class));
    }

    /** The same products page, opened from the settings' restore-purchases button. */
    public static void openPurchaseProductSeeAll(Activity activity, int productType, boolean showTrial, int source, Object product) {
        openSeeAllPage(activity, productType, showTrial, source);
    }

    /** An app of the apps row opens at its page in the app store. */
    public static void onAppsRowProductClicked(Activity activity, InAppBillingProduct product) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + product.getStoreID())));
    }
}
