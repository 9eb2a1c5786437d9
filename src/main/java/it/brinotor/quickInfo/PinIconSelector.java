package it.brinotor.quickInfo;

import android.widget.PopupWindow;

/**
 * A popup window; OnChoosenListener declares no methods and serves only as a type.
 */
public class PinIconSelector extends PopupWindow
{
	public static interface OnChoosenListener {
	}
}
