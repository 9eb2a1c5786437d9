/*
 * Sonar preview cell for phone sonar products, reusing the parent's buy link and demo video.
 */
package it.brinotor.navinapp.productpreview.sonar;

import android.content.Context;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.vexilar.VexilarController;

public class SonarPhoneInAppProductPreviewCell extends SonarInAppProductPreviewCell {
    /**
     * @param context
     * @param iap
     * @param showExtraButtons
     */
    public SonarPhoneInAppProductPreviewCell(Context context, InAppBillingProduct iap, boolean showExtraButtons) {
        super(context, iap, showExtraButtons);
    }


    @Override
    protected boolean isTryButtonShowable() {
        // False for a null product, or while the shared orientation mode is anything but
        // NOT_ACTIVE.
        return (product != null && VexilarController.vexilarOrientationMode == VexilarController.VexilarDeviceOrientationMode.NOT_ACTIVE);
    }


}
