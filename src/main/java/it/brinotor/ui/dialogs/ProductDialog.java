/*
 * Builds an OK/cancel alert that offers a product's free trial, naming the product by looking up
 * its store ID. OK sends a local broadcast whose action comes from the chosen DialogType, and
 * cancel only closes the dialog.
 */
package it.brinotor.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.resources.R;

/**
 * Asks whether to start a product's free trial; on yes it sends the type's local broadcast, which
 * the product cell that asked listens for and which starts the trial counter.
 */
public class ProductDialog {
    public enum DialogType {
        MO_TRIAL("start_mo_trial"),
        ENM_TRIAL_START("start_enm_trial");

        /**
         * Intent action that receivers of the trial broadcast filter on.
         */
        public final String action;

        DialogType(String action) {
            this.action = action;
        }
    }

    public static AlertDialog create(final Context context, final DialogType type, String storeId) {
        // The name falls back to the store ID. The loop does not stop at a match, so when several
        // products match, the last one's name is used.
        String name = storeId;
        for (InAppBillingProduct product : InAppProductsManager.getInstance().getAllNavProductsVector())
            if (product.getStoreID().equals(storeId))
                name = product.getProductName();
        return new AlertDialog.Builder(context)
                .setTitle(R.string.trial_title)
                .setMessage(context.getString(R.string.product_trial_start_message, name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context's broadcaster is used, so the intent reaches
                        // receivers registered on it whichever activity showed the dialog.
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(type.action));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
