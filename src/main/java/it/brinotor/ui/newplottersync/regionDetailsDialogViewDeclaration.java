/*
 * Plain holder with no logic; every field starts null until other code assigns it.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;
import android.widget.Button;

/** The views of a region's details page: its root and its activate and back buttons. */
class regionDetailsDialogViewDeclaration
{
	View rootView;
	Button activateButton;
	Button backButton;
}
