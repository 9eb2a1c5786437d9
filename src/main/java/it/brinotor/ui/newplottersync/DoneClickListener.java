/*
 * Click handler that finishes by dismissing the row's dialog through the view holder's dialog
 * controller.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

class DoneClickListener implements View.OnClickListener
{
	final PlotterSyncRowViewHolder viewHolder;
	
	public DoneClickListener(PlotterSyncRowViewHolder ps)
	{
		viewHolder=ps;
	}
	@Override
	public void onClick(View v) 
	{
		viewHolder.dialogController.dismiss();
	}
}
