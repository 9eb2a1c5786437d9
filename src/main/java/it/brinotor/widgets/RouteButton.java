/*
 * Turns a numeric route state into the button's selected and activated flags, and sets the route
 * text again whenever the state changes.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The route button of the main map. States: 0 routing off, 2 routing on, 3 route label (on handsets, while the
 * track button holds the active place).
 */
public class RouteButton extends AppCompatButton {

	/** -1 matches no state, so the first setRouteState always applies. */
	public int routeState = -1;

	public RouteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRouteState(int state) {
		// Passing the current state again returns at once, so the text and flags are rewritten
		// only on a real change.
		if (routeState == state)
			return;
		routeState = state;
		setText(R.string.route);
		switch (state) {
		case 2:
			super.setSelected(true);
			super.setActivated(true);
			break;
		case 3:
			super.setSelected(false);
			super.setActivated(true);
			break;
		// Any state other than 2 or 3, including 0 and unknown numbers, clears both flags.
		default:
			super.setSelected(false);
			super.setActivated(false);
			break;
		}
	}
}
