/*
 * Opens a details dialog for a tapped region in the suggested region list.
 */
package it.brinotor.ui.newplottersync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.brinotor.BrinotorApplication;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.ArrayList;

class RegionItemClickListener implements AdapterView.OnItemClickListener 
{
	final LoadRegionsTask outerTask;
	final ArrayList items;

	public RegionItemClickListener(LoadRegionsTask ap,ArrayList al)
	{
		items=al;
		outerTask=ap;
	}
	@Override
	public void onItemClick(AdapterView<?> parent,View v, int position, long id)
	{
		PlotterSyncRowViewHolder viewHolder=outerTask.viewHolder;  
		// position is used directly as an index into the list that also backs the adapter.
		RegionResourceItem selected=(RegionResourceItem) items.get(position);
		View content=viewHolder.inflater.inflate(R.layout.plottersync_regions_details, null);
		// Each tap replaces the view holder's details views, so buttons from an earlier dialog are
		// no longer referenced there.
		viewHolder.regionDetailsViews=new regionDetailsDialogViewDeclaration();

		viewHolder.regionDetailsViews.rootView=content;
		TextView mapTitle=content.findViewById(R.id.psrc_map_title);
		// The title background is chosen by screen size: a rounded grey top on large screens, a
		// flat secondary colour otherwise.
		if (BrinotorApplication.isLargeScreen())
			mapTitle.setBackgroundResource(R.drawable.bg_grey_top_round_corner);
		else
			mapTitle.setBackgroundResource(R.color.common_secondary_background);

		ImageView mapImage=content.findViewById(R.id.psrc_map_image);
		TextView mapText=content.findViewById(R.id.psrc_map_text);
		String activateText = content.getContext().getString(R.string.nps_activate_plotter_region);
		// The activation text is HTML, and the link movement method lets its links respond to
		// taps.
		mapText.setMovementMethod(LinkMovementMethod.getInstance());
		mapText.setText(Html.fromHtml(activateText, Html.FROM_HTML_MODE_COMPACT));
		viewHolder.regionDetailsViews.activateButton=(Button) content.findViewById(R.id.psrc_map_activate);
		viewHolder.regionDetailsViews.backButton=(Button) content.findViewById(R.id.psrc_map_back);
		ProgressBar mapImageProgress=content.findViewById(R.id.psrc_map_image_progress);

		// The back button reuses RetryClickListener, which only dismisses the dialog.
		viewHolder.regionDetailsViews.backButton.setOnClickListener(new RetryClickListener(viewHolder));
		viewHolder.regionDetailsViews.activateButton.setOnClickListener(new ActivateRegionClickListener(selected));
		mapTitle.setText(selected.regionName);
		
		String imagePath = selected.imagePath;

		// A null or empty path shows the error icon as the background. A path that BitmapFactory
		// cannot decode yields null, which leaves the image empty.
		if (imagePath != null && imagePath.length() > 0) 
		{
			Bitmap img = BitmapFactory.decodeFile(imagePath);
			mapImage.setImageBitmap(img);
		} 
		else
			mapImage.setBackgroundResource(R.drawable.ic_error_gray_36dp);

		// ActivateRegionClickListener acts only when the clicked view carries a RegionResourceItem
		// tag, so this tag is what enables activation.
		viewHolder.regionDetailsViews.activateButton.setTag(selected);
		viewHolder.dialogController.show(viewHolder.regionDetailsViews.rootView);
	}
}
