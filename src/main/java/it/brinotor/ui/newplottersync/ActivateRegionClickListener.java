/*
 * Handles the Activate button in a region details dialog by setting the plotter sync card region
 * to this item's region id and then dispatching an "Activate" action.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

import it.brinotor.BrinotorApplication;
import it.brinotor.plotter.Action;

class ActivateRegionClickListener implements View.OnClickListener
{
	final RegionResourceItem item;
	
	public ActivateRegionClickListener(RegionResourceItem i)
	{
		item=i;
	}
	@Override
	public void onClick(View v) 
	{
		// RegionItemClickListener tags the button with the selected item, so a click from an
		// untagged view does nothing.
		if(v.getTag()!=null && v.getTag() instanceof RegionResourceItem)
		{
			BrinotorApplication.getPlotterSync().setCardRegion(item.regionId);
			BrinotorApplication.getPlotterSync().dispatchAction(new Action("Activate"));
		}
	}
}
