/*
 * Click handler that dismisses the row's dialog through the view holder's dialog controller,
 * taking no other action.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

class LaterClickListener implements View.OnClickListener
{
	final PlotterSyncRowViewHolder viewHolder;
	
	public LaterClickListener(PlotterSyncRowViewHolder ps)
	{
		viewHolder=ps;
	}
	@Override
	public void onClick(View v) 
	{
		viewHolder.dialogController.dismiss();
	}
}
