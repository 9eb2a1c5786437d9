/*
 * A frame holding one restore button. A tap asks the controller to reload the product list, and
 * the list callback then shows a long toast on the main thread. The toast shows either an error
 * text, when the map is null, or the number of products InAppProductsManager lists as purchased.
 */
package it.brinotor.navinapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Vector;

import it.brinotor.resources.R;

/** The shop's "restore purchases" cell: restores through the controller and tells how many products are owned. */
public class RestorePurchaseCellView extends FrameLayout {
    public RestorePurchaseCellView(final Context context, final RestorePurchaseViewController controller) {
        super(context);
        Button button = new Button(context);
        button.setId(R.id.restore_purchase_button);
        button.setText(R.string.restore_purchases);
        addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.restorePurchases(new NavInAppProductsListRequest() {
                    @Override
                    public void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> productsMap) {
                        // The count is read when the callback runs, after the reload. For example,
                        // with 3 owned products restored_purchases is formatted with 3.
                        final String text = productsMap == null ? context.getString(R.string.snowreportsnetworkerrormessage)
                                : context.getString(R.string.restored_purchases, InAppProductsManager.getAllNavProductsPurchased().size());
                        // The thread the callback runs on is not fixed here, so the toast is
                        // posted to the main looper, where a Toast can be shown.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }
}
