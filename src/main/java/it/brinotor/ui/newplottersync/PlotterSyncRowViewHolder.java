/*
 * Bundles what the row's pop-up needs into one object. The context, inflater and dialog are fixed
 * at construction. Both page holders start empty, and other code fills their fields.
 */
package it.brinotor.ui.newplottersync;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The pop-up of a plotter row: the context and inflater it builds its views with, the dialog that
 * shows them, and the views of its region list and region details pages.
 */
class PlotterSyncRowViewHolder
{
	final Context context;
	final LayoutInflater inflater;
	final DialogController dialogController;
	regionListDialogViewDeclaration regionListViews = new regionListDialogViewDeclaration();
	regionDetailsDialogViewDeclaration regionDetailsViews = new regionDetailsDialogViewDeclaration();

	PlotterSyncRowViewHolder(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// One dialog serves both pages, so moving between them swaps its content instead of
		// opening another window.
		dialogController = new DialogController(context);
	}

	/** Shows one page of the pop-up at a time in a single dialog. */
	static class DialogController
	{
		final Dialog dialog;

		DialogController(Context context)
		{
			dialog = new Dialog(context);
		}

		void show(View content)
		{
			// Replaces whatever page was shown before; if the dialog is already open it simply
			// stays open.
			dialog.setContentView(content);
			dialog.show();
		}

		void dismiss()
		{
			dialog.dismiss();
		}
	}
}
