/*
 * Builds, fills and shows the store's region dialog in one call, and returns it so the caller can
 * dismiss it. With a store id it looks up the product. When there is no id, or the lookup finds
 * nothing, the dialog shows the no-product text and hides the buy button. Every button closes the
 * dialog before it acts.
 */
package it.brinotor.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import it.brinotor.NavClickListener;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.resources.R;
import it.brinotor.resources.databinding.ChooseRegionDialogLayoutBinding;

/**
 * The region chooser of the store: shows the product offered for a region (or that none is),
 * with a button to its page and a link to every chart.
 */
public class ChooseRegionsDialog {
    /** The screen that asks for the chooser and shows it. */
    public interface OnChooseDialogInterface {
        Activity getActivity();
    }

    public enum ChooseRegionWorkMode {
        eSubscribe
    }

    public static Dialog ShowChooseDialog(OnChooseDialogInterface ocdi, ChooseRegionWorkMode mode) {
        // Without a store id no product is looked up, so this form always shows the no-product
        // text.
        return ShowChooseDialog(ocdi, mode, null);
    }

    public static Dialog ShowChooseDialog(OnChooseDialogInterface ocdi, ChooseRegionWorkMode mode, String storeId) {
        final Activity activity = ocdi.getActivity();
        final Dialog dialog = new Dialog(activity);
        ChooseRegionDialogLayoutBinding binding = ChooseRegionDialogLayoutBinding.inflate(activity.getLayoutInflater());
        final InAppBillingProduct product = storeId != null ? InAppProductsManager.GetProductByStoreId(storeId) : null;
        binding.chooseRegionTitleDialogText.setText(R.string.subscribe_now);
        binding.noProductAvailable.setText(R.string.no_product_for_region);
        binding.seeAllChooseRegion.setText(R.string.see_all_charts);
        // The two views are toggled as a pair, so exactly one of the message and the button is
        // shown.
        binding.noProductAvailable.setVisibility(product == null ? View.VISIBLE : View.GONE);
        binding.greenButton.setVisibility(product == null ? View.GONE : View.VISIBLE);
        if (product != null) {
            // The product name fills two views of the layout.
            binding.productName.setText(product.getProductName());
            binding.chooseRegionProductNameDialog.setText(product.getProductName());
            binding.greenButton.setText(R.string.subscribe_now);
            binding.greenButton.setOnClickListener(new NavClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Dismissed first, so the dialog does not stay open over the product page.
                    dialog.dismiss();
                    NavInAppUtility.openProductDetailsPage(activity, product);
                }
            });
        }
        binding.seeAllChooseRegion.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                // Opens the page listing every chart, with fixed arguments.
                NavInAppUtility.openSeeAllPage(activity, 4, false, 1);
            }
        });
        binding.chooseRegionDialogCloseButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(binding.getRoot());
        dialog.show();
        return dialog;
    }
}
