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

    /** An app of the apps row opens at its page in the app store. */
    public static void onAppsRowProductClicked(Activity activity, InAppBillingProduct product) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + product.getStoreID())));
    }
}
