/*
 * Base view for one product row, inflated from a layout and filled by refreshUI with the name, the
 * price or bought label, a buy button and a try button. The buy button opens the product's details
 * dialog, and the try button shows whatever dialog getTrialMultiDialog returns. A subclass that
 * calls registerReceiver gets onTrialBroadcastReceive once for the matching local broadcast, after
 * which the row redraws.
 */
package it.brinotor.navinapp.productpreview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.NavClickListener;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.MultiDialog;

/**
 * One product of a preview list: name, description, a buy button and, where the product offers
 * one, a try button. Subclasses say whether the try button shows, which dialog it opens and what
 * the trial broadcast that dialog sends does.
 */
public abstract class InAppProductPreviewCell extends LinearLayout {
    protected InAppBillingProduct product;
    protected Context context;
    protected Activity activity;
    protected Button buyProductButton;
    protected Button tryProductButton;
    protected TextView productDescriptionTextView;
    /**
     * When false, both buttons stay hidden whatever the product's state.
     */
    protected final boolean showExtraButtons;
    /**
     * At most one receiver waits at a time; the field is null when none is registered.
     */
    private BroadcastReceiver trialReceiver;

    public InAppProductPreviewCell(Context context, InAppBillingProduct iap, boolean showExtraButtons) {
        super(context);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.product = iap;
        this.showExtraButtons = showExtraButtons;
        View.inflate(context, R.layout.inapp_product_preview_cell_layout, this);
        buyProductButton = findViewById(R.id.buyProductButton);
        tryProductButton = findViewById(R.id.tryProductButton);
        productDescriptionTextView = findViewById(R.id.productDetail);
        // refreshUI runs inside the base constructor, before a subclass's own field initializers,
        // so overrides such as isTryButtonShowable must not depend on fields the subclass sets
        // itself.
        refreshUI();
    }

    /** The dialog that asks to start the trial; null when there is none. */
    protected MultiDialog getTrialMultiDialog() {
        return null;
    }

    protected boolean isTryButtonShowable() {
        return false;
    }

    /** Called with the action of the trial broadcast that registerReceiver listens for. */
    protected void onTrialBroadcastReceive(String action) {
    }

    /** Listens once for the local broadcast the trial dialog sends on yes. */
    protected void registerReceiver(String action) {
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        // A second call replaces the earlier receiver, so only the latest action is listened for.
        if (trialReceiver != null)
            manager.unregisterReceiver(trialReceiver);
        trialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering before the hook means one broadcast triggers the hook once; later
                // broadcasts with the same action are ignored.
                manager.unregisterReceiver(this);
                trialReceiver = null;
                onTrialBroadcastReceive(intent.getAction());
                // Redraws after the hook, so a product whose state the trial changed shows its new
                // buttons and text.
                refreshUI();
            }
        };
        manager.registerReceiver(trialReceiver, new IntentFilter(action));
    }

    /** Buying goes through the product's page in the shop. */
    protected void setBuyButtonClickOnListener() {
        buyProductButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                NavInAppUtility.openProductDetailsPage(activity, product);
            }
        });
    }

    protected void setTryButtonClickOnListener() {
        tryProductButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                MultiDialog dialog = getTrialMultiDialog();
                // With the default null dialog, a tap does nothing.
                if (dialog != null)
                    dialog.show(activity, "MultiDialog");
            }
        });
    }

    protected void setTryProductButton() {
        tryProductButton.setText(activity.getString(R.string.free_trial));
        // For example, showExtraButtons true with the default isTryButtonShowable of false gives
        // GONE.
        tryProductButton.setVisibility(showExtraButtons && isTryButtonShowable() ? View.VISIBLE : View.GONE);
        setTryButtonClickOnListener();
    }

    /** A bought product shows its bought label, the others their price. */
    protected void handleProductDetailText() {
        productDescriptionTextView.setText(product.isBought()
                ? activity.getString(product.provideBoughtText()) : product.getPrice());
    }

    /**
     * Rebinds every part from the current product and sets the click listeners again, replacing
     * the earlier ones.
     */
    protected void refreshUI() {
        ((TextView) findViewById(R.id.productName)).setText(product.getProductName());
        handleProductDetailText();
        buyProductButton.setText(activity.getString(R.string.buy));
        // With showExtraButtons true, a bought product hides the button and an unbought one shows
        // it.
        buyProductButton.setVisibility(showExtraButtons && !product.isBought() ? View.VISIBLE : View.GONE);
        setBuyButtonClickOnListener();
        setTryProductButton();
    }
}
