/*
 * Holds the view given at construction; it cannot be replaced afterwards.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

/** A row item whose info button shows its details page in the pop-up. */
class detailedItemObj
{
	final View detailsContent;

	detailedItemObj(View detailsContent)
	{
		this.detailsContent = detailsContent;
	}
}
