/*
 * Builds the button in code from an Action's fields: a vertical, centred, clickable layout holding
 * an ImageView and a TextView.
 */
package it.brinotor.quickInfo.header.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.quickInfo.header.actions.Action;

/**
 * One button of an info header: the action's icon over its label, in the action's style.
 * A tap runs the action with this view.
 */
public class ActionView extends LinearLayout {
	public final Action action;
	public final ImageView iconView;
	public final TextView labelView;

	public ActionView(Context context, Action action) {
		super(context);
		this.action = action;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		// Zero means the action has no background resource, so the view keeps none.
		if (action.drawableResId != 0) {
			setBackgroundResource(action.drawableResId);
		}
		iconView = new ImageView(context);
		// Integer.MIN_VALUE marks an action with no icon; the ImageView is still added, empty and
		// untinted.
		if (action.iconResId != Integer.MIN_VALUE) {
			iconView.setImageResource(action.iconResId);
			iconView.setColorFilter(action.tintColor);
		}
		addView(iconView);
		labelView = new TextView(context);
		labelView.setText(action.label);
		labelView.setTextColor(action.textColor);
		labelView.setGravity(Gravity.CENTER);
		addView(labelView);
		// The action receives this view, so it can anchor menus to it through getButton.
		setOnClickListener(v -> action.performAction(this));
	}

	/** The view that menus of the action anchor to. */
	public ActionView getButton() {
		return this;
	}
}
