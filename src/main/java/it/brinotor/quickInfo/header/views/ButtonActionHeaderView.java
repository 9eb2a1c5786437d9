/*
 * Lays out header buttons side by side from a list of actions.
 */
package it.brinotor.quickInfo.header.views;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import it.brinotor.quickInfo.header.actions.Action;

/** A row of header buttons, one ActionView per action, sharing the width equally. */
public class ButtonActionHeaderView extends LinearLayout {

	public ButtonActionHeaderView(Context context, List<? extends Action> actions) {
		super(context);
		setOrientation(HORIZONTAL);
		for (Action action : actions) {
			// Zero width with weight 1 gives each button an equal share; four actions take a
			// quarter each.
			addView(new ActionView(context, action), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
