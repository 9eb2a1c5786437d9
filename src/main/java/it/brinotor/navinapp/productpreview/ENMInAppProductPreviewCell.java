package it.brinotor.navinapp.productpreview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import it.brinotor.MainActivity;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.ui.dialogs.MultiDialog;
import it.brinotor.ui.dialogs.ProductDialog;

/**
 * Class ENMInAppProductPreviewCell: define the ENM product view
 *
 */
public class ENMInAppProductPreviewCell extends InAppProductPreviewCell {
    /**
     * @param context
     * @param iap
     * @param showExtraButtons
     */
    public ENMInAppProductPreviewCell(Context context, InAppBillingProduct iap, boolean showExtraButtons) {
        super(context, iap, showExtraButtons);

    }

    /**
     * Get the MultiDialog for start te trial alert dialog
     */
    @Override
    protected MultiDialog getTrialMultiDialog() {
        // Without a product there is no store ID to pass, so no trial dialog is built and null is
        // returned.
        if (product != null) {
            // Registered before the dialog is created so that a later "start_enm_trial" broadcast
            // reaches onTrialBroadcastReceive.
            registerReceiver("start_enm_trial");
            Intent in = new Intent();
            in.putExtra("DIALOG_TYPE", ProductDialog.DialogType.ENM_TRIAL_START);
            in.putExtra("STORE_ID", product.getStoreID());
            return MultiDialog.newInstance(MultiDialog.DialogType.PRODUCT_RENEW_OR_PURCHASE, in);
        }
        return null;
    }

    /**
     * method to know if the button try is showable accordingly with the resource associated to a product
     */
    @Override
    protected boolean isTryButtonShowable() {
        if (product != null) {
            // Feature index 2 is the one onTrialBroadcastReceive records. Unlike the AMO cell, no
            // earlier purchase is required.
            boolean hasStartedTrialENM = BackedupCountersManager.getInstance().isTrialStartedForFeature(2);
            if (!product.isBought() && !hasStartedTrialENM)
                return true;
        }
        return false;

    }

    /**
     * Actions to do when the trial broadcast is received
     */
    @Override
    protected void onTrialBroadcastReceive(String action) {
        if (action != null && action.equals("start_enm_trial")) {
            // Records the trial for feature 2, which hides the try button from then on.
            BackedupCountersManager.getInstance().backupTrialCounter(2, System.currentTimeMillis(), System.currentTimeMillis(), true, 0, product.getStoreID());
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The started flag is stored in shared preferences rather than sent as an extra.
            // apply() updates the in-memory value at once, before MainActivity is started.
            SharedPreferences settings = activity.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ENM_TRIAL_STARTED", true).apply();
            }
            activity.startActivity(i);
        }
    }
}
