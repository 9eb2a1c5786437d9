/*
 * A BaseAdapter over a product vector that builds a new preview cell for every position, with the
 * extra buttons on. The cell class is chosen from the product's in-app type. A null vector is
 * replaced by an empty one, so getCount works before any products exist.
 */
package it.brinotor.navinapp.productpreview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.productpreview.sonar.NMEADeviceInAppProductPreviewCell;
import it.brinotor.navinapp.productpreview.sonar.SonarInAppProductPreviewCell;
import it.brinotor.navinapp.productpreview.sonar.SonarPhoneInAppProductPreviewCell;

/**
 * One preview cell a product. The product's in-app type picks the cell: the MO and ENM features,
 * a phone sonar, an NMEA device; any other product is shown as a sonar device.
 */
public class InAppProductPreviewCellsAdapter extends BaseAdapter {
    /**
     * Any type other than these four, for example 0 or 5, falls to the sonar device cell.
     */
    public static final int TYPE_MO = 1;
    public static final int TYPE_ENM = 2;
    public static final int TYPE_SONAR_PHONE = 3;
    public static final int TYPE_NMEA_DEVICE = 4;

    private final Activity activity;
    private final Vector<InAppBillingProduct> products;

    public InAppProductPreviewCellsAdapter(Activity activity, Vector<InAppBillingProduct> products) {
        this.activity = activity;
        // The caller's vector is kept, not copied, so changes to it appear in the next getCount
        // and getView.
        this.products = products != null ? products : new Vector<InAppBillingProduct>();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public InAppBillingProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than products when the
        // vector changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call constructs and inflates a fresh cell.
        InAppBillingProduct product = getItem(position);
        switch (product.getInAppProductType()) {
            case TYPE_MO: return new AMOInAppProductPreviewCell(activity, product, true);
            case TYPE_ENM: return new ENMInAppProductPreviewCell(activity, product, true);
            case TYPE_SONAR_PHONE: return new SonarPhoneInAppProductPreviewCell(activity, product, true);
            case TYPE_NMEA_DEVICE: return new NMEADeviceInAppProductPreviewCell(activity, product, true);
            default: return new SonarInAppProductPreviewCell(activity, product, true);
        }
    }
}
