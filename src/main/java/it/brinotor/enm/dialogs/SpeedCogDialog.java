/*
 * Concrete speed/COG dialog that supplies its layout and wires two extra buttons when its views
 * are looked up. The settings button opens a SpeedCogSettingsDialog as this dialog's child unless
 * a child is already showing. The info button opens route details through OpenRouteDetailsHandler
 * on small screens and is hidden on large ones.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.dialogs.handler.OpenRouteDetailsHandler;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

public class SpeedCogDialog extends SpeedCogBaseDialog {

    public AppCompatImageView infoButton = null;
    /**
     * Assigned only after the super constructor returns, so it is still null while the inherited
     * findViews and bindData run; the click listener reads it later, at click time.
     */
    public final RouteNavigationData navigationData;

    public SpeedCogDialog(RouteNavigationData navigationDatum, Context context, NavigationDataDialogsListener listener) {
        super(navigationDatum, context, listener);
        this.navigationData = navigationDatum;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.enm_speedcog_dialog;
    }

    @Override
    public void findViews() {
        super.findViews();
        infoButton = contentView.findViewById(R.id.enmSpeedcogInfoBtn);
        AppCompatImageView settingsButton = contentView.findViewById(R.id.enmSpeedcogSettingsBtn);
        settingsButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Allows only one visible child at a time, so repeated taps do not stack settings
                // dialogs.
                if (childDialog!=null && childDialog.isShowing())
                    return;
                SpeedCogSettingsDialog speedCogSettingsDialog = new SpeedCogSettingsDialog(navigationData, context, listener);
                // The child is linked back to this dialog as its parent, and stored as childDialog
                // so the guard above can see it.
                speedCogSettingsDialog.externalParent = null;
                speedCogSettingsDialog.parentDialog = SpeedCogDialog.this;
                childDialog = speedCogSettingsDialog;
                speedCogSettingsDialog.show();
            }
        });

        // On large screens the info button is hidden and gets no listener.
        if(BrinotorApplication.isLargeScreen())
            infoButton.setVisibility(View.GONE);
        else
            infoButton.setOnClickListener(new OpenRouteDetailsHandler(context, this));
    }
}
