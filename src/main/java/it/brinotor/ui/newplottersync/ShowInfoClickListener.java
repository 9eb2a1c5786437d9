/*
 * Shows the item's prepared details content in the row's shared dialog, then dispatches an Info
 * action to plotter sync so the sync flow records that details were opened.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

import it.brinotor.BrinotorApplication;
import it.brinotor.plotter.Action;
import it.brinotor.plotter.ActionsList;

class ShowInfoClickListener implements View.OnClickListener
{
	final PlotterSyncRowViewHolder viewHolder;
	final detailedItemObj item;
	
	public ShowInfoClickListener(PlotterSyncRowViewHolder ps,detailedItemObj mItem)
	{
		viewHolder=ps;
		item=mItem;
	}
	@Override
	public void onClick(View v) 
	{   
		viewHolder.dialogController.show(item.detailsContent);
		BrinotorApplication.getPlotterSync().dispatchAction(new Action(ActionsList.type.Info));
	}
}
