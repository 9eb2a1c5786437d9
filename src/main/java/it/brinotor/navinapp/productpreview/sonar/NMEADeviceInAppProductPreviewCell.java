/*
 * Sonar preview cell for NMEA devices; it keeps the parent's buy link and demo video and only
 * overrides the try-button check.
 */
package it.brinotor.navinapp.productpreview.sonar;

import android.content.Context;

import it.brinotor.navinapp.InAppBillingProduct;

public class NMEADeviceInAppProductPreviewCell extends SonarInAppProductPreviewCell {
    /**
     * @param context
     * @param iap
     * @param showExtraButtons
     */
    public NMEADeviceInAppProductPreviewCell(Context context, InAppBillingProduct iap, boolean showExtraButtons) {
        super(context, iap, showExtraButtons);
    }

    @Override
    protected boolean isTryButtonShowable() {
        // Unconditionally true, even for a null or bought product.
        return true;
    }
}
