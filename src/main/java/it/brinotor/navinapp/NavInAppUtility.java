/*
 * Stateless static helpers that the shop screens call when the user acts on a product. They show a
 * details dialog, open ShopActivity, open an app's store page, and look up the chart regions under
 * a map point. Each one works only on the Activity or point passed in.
 */
package it.brinotor.navinapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import galberio.navnetwork.NavRegionsFilter;
import it.brinotor.BrinotorApplication;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.utils.MercatorPoint;

/** What the shop does when a product is chosen. */
public class NavInAppUtility {
    /** Shows the product's name, description and price (or its bought label). */
    public static void openProductDetailsPage(Activity activity, InAppBillingProduct product) {
        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
        builder.setTitle(product.getProductName());
        // The message is the short description, a blank line, then either the bought label (a
        // string resource id resolved to text) or the price string.
        builder.setMessage(product.getShortDescription() + "\n\n"
                + (product.isBought() ? activity.getString(product.provideBoughtText()) : product.getPrice()));
        builder.setNegativeButton(activity.getString(it.brinotor.resources.R.string.close), null);
        builder.create().show();
    }

    /**
     * The products page of the older menus (buy or restore Plus): this version shows every product
     * row in the shop, so the row, trial and source arguments of that API pick nothing further.
     */
    public static void openSeeAllPage(Activity activity, int productType, boolean showTrial, Integer source) {
        // productType, showTrial and source are ignored, so every caller lands on the same
        // ShopActivity.
        activity.startActivity(new Intent(activity, it.brinotor.shop.ShopActivity.class));
    }

    /** The same products page, opened from the settings' restore-purchases button. */
    public static void openPurchaseProductSeeAll(Activity activity, int productType, boolean showTrial, int source, Object product) {
        // The product argument is ignored, and source is boxed to Integer for openSeeAllPage.
        openSeeAllPage(activity, productType, showTrial, source);
    }

    /** The ids of the chart regions that hold the point. */
    public static ArrayList<String> getRegionListForPoint(MercatorPoint point) {
        // The filter's result is copied into a new ArrayList, so changing the returned list leaves
        // the filter's own result alone; kRegionAll asks for every region set.
        return new ArrayList<>(BrinotorApplication.getNavRegionsFilter().getRegionListForPoint(point,
                NavRegionsFilter.RegionFilterSet.kRegionAll));
    }

    /** An app of the apps row opens at its page in the app store. */
    public static void onAppsRowProductClicked(Activity activity, InAppBillingProduct product) {
        // The market scheme is handled by an installed app store; if no activity can handle the
        // intent, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + product.getStoreID())));
    }
}
