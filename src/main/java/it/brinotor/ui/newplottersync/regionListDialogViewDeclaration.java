/*
 * Plain holder with no logic; the progress bar, list and empty message stay null until other code
 * assigns them.
 */
package it.brinotor.ui.newplottersync;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of the suggested-regions page: the list, its progress bar and the empty message. */
class regionListDialogViewDeclaration
{
	ProgressBar progressBar;
	ListView regionList;
	TextView emptyText;
}
