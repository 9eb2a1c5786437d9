/*
 * Fills the region list of a plotter sync row from two parallel vectors of region ids and image
 * paths. The background step only publishes progress, so the whole list is built in the progress
 * callback. There each id becomes a RegionResourceItem named through the region resource
 * downloader. A non-empty list goes to an adapter and gets a click listener that opens region
 * details. An empty one shows a message and hides the list.
 */
package it.brinotor.ui.newplottersync;

import android.view.View;

import com.google.common.collect.ImmutableList;

import it.brinotor.utils.NavAsyncTask;

import java.util.ArrayList;
import java.util.Vector;

import galberio.navnetwork.NavRegionResourceDownloader;

class LoadRegionsTask extends NavAsyncTask<Void, String, Void>
{
	final Vector regionIds;
	final Vector imagePaths;
	final PlotterSyncRowViewHolder viewHolder;

	public LoadRegionsTask(PlotterSyncRowViewHolder vh,Vector rids,Vector images)
	{
		viewHolder=vh;
		regionIds=rids;
		imagePaths=images;
	}
	@Override
	public final Void doInBackground(Void... v) 
	{
		// No work runs here; publishing progress hands everything to onProgressUpdate.
		this.publishProgress();
		return null;
	}
    @Override
    public final void onProgressUpdate(String... agrs)
    {
    	 PlotterSyncRowViewHolder viewHolder = this.viewHolder;
         int i=0;
         viewHolder.regionListViews.progressBar.setIndeterminate(true);

         ArrayList items = new ArrayList();

         // imagePaths is read at the same index as regionIds, so it must hold at least as many
         // entries, and both must contain Strings or the casts fail.
         while(i < regionIds.size())
         {
             RegionResourceItem rri = new RegionResourceItem((String)regionIds.get(i));
             rri.regionName = NavRegionResourceDownloader.getInstance().getRegionName((String)regionIds.get(i));
             rri.imagePath = (String) imagePaths.get(i);

             items.add(rri);
             i++;
         }

         if(!items.isEmpty())
         {
        	 PlotterSyncActivateRegionAdapter psrca = new PlotterSyncActivateRegionAdapter(viewHolder.context, ImmutableList.copyOf(items));
              viewHolder.regionListViews.regionList.setAdapter(psrca);
              viewHolder.regionListViews.progressBar.setVisibility(View.GONE);

              // The listener gets the same list that backs the adapter, so a clicked position
              // indexes the matching item.
              viewHolder.regionListViews.regionList.setOnItemClickListener(new RegionItemClickListener(this, items));
         }
         else
         {
             viewHolder.regionListViews.emptyText.setText("No plotter_suggested_regions found based on card suggestions.");
             viewHolder.regionListViews.emptyText.setVisibility(View.VISIBLE);
             viewHolder.regionListViews.regionList.setVisibility(View.GONE);
             viewHolder.regionListViews.progressBar.setVisibility(View.GONE);
         }
    }
}
