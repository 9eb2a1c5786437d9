/*
 * Package-private view click listener with a single onClick handler.
 */
package it.brinotor.quickInfo;

import android.view.View;

class PinIconSelectorClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View view) {
		throw null;
	}
}
