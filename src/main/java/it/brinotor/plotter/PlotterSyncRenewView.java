/*
 * A vertically stacked LinearLayout. renewButton is a public field that nothing here assigns, so
 * it stays null until the code that fills the view sets it.
 */
package it.brinotor.plotter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The card that offers to renew a plotter card's chart subscription; its content is inflated into
 * it by the plotter sync page.
 */
public class PlotterSyncRenewView extends LinearLayout {
    public AppCompatButton renewButton;

    public PlotterSyncRenewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
