/*
 * Click handler used as the region details back button; it only dismisses the row's dialog.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final PlotterSyncRowViewHolder viewHolder;
	
	public RetryClickListener(PlotterSyncRowViewHolder ps)
	{
		viewHolder=ps;
	}
	@Override
	public void onClick(View v) 
	{
		viewHolder.dialogController.dismiss();
	}
}
