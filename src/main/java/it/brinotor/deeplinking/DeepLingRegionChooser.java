/*
 * Opens the region chooser dialog in subscribe mode, preselecting a store product when one can be
 * found. If there are expired Brinotor+ products, it takes the one with the latest expiry date and
 * then swaps it for the first product it needs, if any. When no product results, the dialog opens
 * without a store id.
 */
package it.brinotor.deeplinking;

import it.brinotor.BrinotorApplication;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.ui.dialogs.ChooseRegionsDialog;

import java.util.ArrayList;

import uv.middleware.UVMiddleware;

public class DeepLingRegionChooser {

    private final static String TAG = DeepLingRegionChooser.class.getSimpleName();

    public static void showRegionChooser(final ChooseRegionsDialog.OnChooseDialogInterface ocdi)
    {
        InAppBillingProduct product2do = null;
        ArrayList<InAppBillingProduct> expiredProducts = InAppProductsManager.GetExpiredBrinotorPlusProducts();
        // With no expired Brinotor+ products, the product comes from the regions at the last
        // known location, or at the map center when there is none.
        if(expiredProducts.isEmpty())
        {
            ArrayList<String> region_ids = NavInAppUtility.getRegionListForPoint(BrinotorApplication.getNavLocationManager().hasLastLocation() ? BrinotorApplication.getNavLocationManager().getLastMercatorPoint() : UVMiddleware.getMapCenter());
            product2do = InAppProductsManager.GetFirstChartProductForRegions(region_ids);
        }
        else
        {
            // Starts from the first expired product and keeps whichever later item expires after
            // it. Items are skipped when either date is null. For expiries A, null and C, with C
            // later than A, the result is C. If the first product has no date, no comparison runs
            // and it stays chosen.
            product2do = expiredProducts.get(0);
            try
            {
                for(int i=1; i< expiredProducts.size(); i++)
                {
                    InAppBillingProduct item = expiredProducts.get(i);
                    if(item.getExpiredAt() == null || product2do.getExpiredAt() == null) continue;

                    if(item.getExpiredAt().compareTo(product2do.getExpiredAt()) > 0)
                    {
                        product2do = item;
                    }
                }
                // Swaps to the first product named in getNeedsProduct, found by store id. If that
                // lookup yields null, the dialog below opens without a store id.
                ArrayList<String> related_products = product2do.getNeedsProduct();
                if(related_products != null && !related_products.isEmpty())
                    product2do = InAppProductsManager.GetProductByStoreId(related_products.get(0));
            }
            catch (Exception e)
            {
                // An exception keeps whatever product2do held when it was thrown, so the dialog
                // still opens with that product.
                String message = "Error for product: " + product2do.toString() + " Exception:" + e.toString();
            }
        }

        if(product2do != null)
        {
            ChooseRegionsDialog.ShowChooseDialog(ocdi, ChooseRegionsDialog.ChooseRegionWorkMode.eSubscribe, product2do.getStoreID());
        }
        else
        {
            ChooseRegionsDialog.ShowChooseDialog(ocdi, ChooseRegionsDialog.ChooseRegionWorkMode.eSubscribe);
        }
    }
}
