/*
 * Pin that cannot be moved but reacts to touch, and carries a balloon holding an inflated layout.
 * The balloon starts GONE, so it stays hidden until its visibility is changed through getBaloon.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.view.View;

import com.talbenor.widget.BaloonBase;

import it.brinotor.common.GeoIcon;
import it.brinotor.resources.R;

public class LiftPinView extends PinView {
    private BaloonBase baloonDistance = null;
    
    protected LiftPinView(Context context, GeoIcon item, int resLayoutId) {
        super(context, item);
        baloonDistance = new BaloonBase(context);
        final View layout = inflate(context, resLayoutId, null);
        baloonDistance.addView(layout);
        baloonDistance.setVisibility(View.GONE);
    }
    
    public static LiftPinView create(Context context, int x, int y, int icon, int resLayoutId) {
		// A value of -1 for resLayoutId or icon selects the default balloon layout or the default
		// pin drawable.
		if (resLayoutId == -1)
			resLayoutId = R.layout.lift_baloon;
		if (icon == -1)
			icon = R.drawable.pinattach;
		return new LiftPinView(context, new GeoIcon(x, y, -1, icon, "pin", ""), resLayoutId);
	}
	
    public BaloonBase getBaloon() {
    	return baloonDistance;
    }
    
    @Override 
	public boolean isItemMovable() { return false; }
	
	@Override
	public boolean isItemTouchable() { return true; }
}
