/*
 * Defines the base for header action buttons: each action holds its display fields (label, icon,
 * background drawable, text and tint colors), the map point it acts on, the screen it sits in and
 * the activity it acts through, and subclasses implement performAction. The constructor applies
 * the primary style, which calls onInit, so an override runs before the subclass constructor body
 * and sees its fields at their defaults, with context still null.
 */
package it.brinotor.quickInfo.header.actions;

import android.graphics.Color;
import android.graphics.PointF;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.singleAppMarineLakesHD.R;

public abstract class Action {
	//Where the action is used
	public enum Where_Status {
		eNone (0),
		eQuickInfo (1),
		eObjectInfo (2),
		eActiveCaptain (4),
		eEditing (8),
		/**
		 * The edit values are eEditing plus a base value: 8+1, 8+2 and 8+4.
		 */
		eQuickEdit (9),
		eObjectEdit (10),
		eACEdit (12);

		private int mIndex;

		Where_Status (int index) {
			mIndex = index;
		}

		public int getIndex() {
			return mIndex;
		}

		public boolean isRouteInEdit() {
			// True only for eQuickEdit (9), eObjectEdit (10) and eACEdit (12); eEditing itself (8)
			// gives false.
			return mIndex > eEditing.getIndex();
		}
	}//Where_Status

	//Members
	public String tag = "Action";

	public String label = "";
	/**
	 * Starts at Integer.MIN_VALUE until a subclass assigns a drawable.
	 */
	public int iconResId = Integer.MIN_VALUE;
	public int drawableResId;
	public int textColor;
	public int tintColor;
	public PointF point = new PointF(0, 0); //point location variable to share information for call Activity

	public Where_Status where = Where_Status.eNone;
	public CoreActivity context = null;

	//Constructor
	public Action() {
		setupPrimaryStyle();
	}

	//Methods
	//abstract
	public abstract void performAction(ActionView currentView);

	//virtual
	public void onInit() {
	}

	public final void setupPrimaryStyle() {
		tintColor = BrinotorApplication.getContext().getResources().getColor(R.color.common_blue);
		drawableResId = R.drawable.btn_primary;
		textColor = Color.WHITE;
		onInit();
	}

	/**
	 * Tint and text share one color here, and onInit runs again so a subclass can reapply its own
	 * colors over these.
	 */
	public final void setupSecondaryStyle() {
		tintColor = BrinotorApplication.getContext().getResources().getColor(R.color.secondary_button_text);
		drawableResId = R.drawable.btn_secondary;
		textColor = BrinotorApplication.getContext().getResources().getColor(R.color.secondary_button_text);
		onInit();
	}

}
