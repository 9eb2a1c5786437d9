package it.brinotor.navinapp.productpreview;

import android.content.Context;
import android.content.Intent;

import it.brinotor.MainActivity;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.ui.dialogs.MultiDialog;
import it.brinotor.ui.dialogs.ProductDialog;

/**
 * Class AMOInAppProductPreviewCell: define the AMO product view
 * 
 */
public class AMOInAppProductPreviewCell extends InAppProductPreviewCell {
	/**
	 * @param context
	 * @param iap
	 * @param showExtraButtons
	 */
	public AMOInAppProductPreviewCell(Context context,InAppBillingProduct iap, boolean showExtraButtons) {
		super(context, iap, showExtraButtons);
		
	}
	
	/**
	 * Get the MultiDialog for start te trial alert dialog 
	 */
	@Override
	protected MultiDialog getTrialMultiDialog() {
		// Without a product there is no store ID to pass, so no trial dialog is built and null is
		// returned.
		if ( product != null )  {
			// Registered before the dialog is created so that a later "start_mo_trial" broadcast
			// reaches onTrialBroadcastReceive.
			registerReceiver("start_mo_trial");
			Intent in = new Intent();
			in.putExtra("DIALOG_TYPE",ProductDialog.DialogType.MO_TRIAL);
			in.putExtra("STORE_ID", product.getStoreID());
			return MultiDialog.newInstance(MultiDialog.DialogType.PRODUCT_RENEW_OR_PURCHASE,in);
		}
		return null;
	}
	/**
	 * method to know if the button try is showable accordingly with the resource associated to a product
	 */
	@Override
	protected boolean isTryButtonShowable() {
		if ( product != null ) {
			boolean hasBoughtNPL = InAppProductsManager.getInstance().isAtLeastOneProductPurchasedForType("npl");
			boolean hasStartedTrialMO = BackedupCountersManager.getInstance().isTrialStartedForFeature(0);

			// The try button needs an owned "npl" product, this product not bought, and no trial
			// yet for feature 0.
			if (hasBoughtNPL && !product.isBought() && !hasStartedTrialMO)
				return true;
		}
		return false;
		
	}
	/**
	 * Actions to do when the trial broadcast is received
	 */
	@Override
	protected void onTrialBroadcastReceive(String action) {
		if ( action != null && action.equals("start_mo_trial")) {
			// Records the trial for feature 0, the same index isTryButtonShowable checks, so the
			// try button is hidden afterwards.
			BackedupCountersManager.getInstance().backupTrialCounter(0, System.currentTimeMillis(), System.currentTimeMillis(), true, 0,product.getStoreID());
			Intent i = new Intent( context, MainActivity.class);
			// If MainActivity is already in the task, the activities above it are closed rather
			// than a second copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("MO_TRIAL_STARTED", true);
			activity.startActivity(i);
		}
	}
}
