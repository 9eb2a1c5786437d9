/*
 * Click handler that skips by dismissing the row's dialog through the view holder's dialog
 * controller.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

class SkipClickListener implements View.OnClickListener
{
	final PlotterSyncRowViewHolder viewHolder;
	
	public SkipClickListener(PlotterSyncRowViewHolder ps)
	{
		viewHolder=ps;
	}
	@Override
	public void onClick(View v) 
	{
		viewHolder.dialogController.dismiss();
	}
}
