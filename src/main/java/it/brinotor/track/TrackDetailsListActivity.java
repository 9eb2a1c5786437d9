/*
 * Displays one row per segment of a recorded track: ascents as lifts, descents as runs, horizontal
 * stretches as flats, and stops. onCreate reads the track's database id and builds the item, then
 * starts SkiLoader. SkiLoader calls loadSegments off the UI thread, which fills two parallel
 * lists: genericListOfRuns with the rows and trackInfoHashMapList with each row's statistics. Back
 * on the UI thread it publishes the rows as segments and binds SkiAdapter. The adapter uses the
 * row position to index both lists, so they must stay aligned one to one.
 */
package it.brinotor.track;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.resources.R;
import it.brinotor.track.TrackInfoData.TrackInfoDataKey;
import it.brinotor.widgets.TitleBarHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import galberio.navtrack.Track;
import galberio.navtrack.TrackInfoUtility;
import galberio.navtrack.TrackInfoUtility.TrackInfoType;
import galberio.navtrack.TrackSegment;
import galberio.navtrack.TrackSegment.SegmentType;

public class TrackDetailsListActivity extends TranslucentListActivity{

	/**
	 * Returned by getViewTypeCount. BaseAdapter needs every view type to lie in 0..count-1; the
	 * largest type used here is 6, which fits.
	 */
	private static final int SIZE = 7;
	private static final int LIFT_VIEW = 1;
	private static final int RUN_VIEW = 2;
	private static final int MULTI_VIEW_LIFT = 3;
	private static final int MULTI_VIEW_RUN = 4;
	private static final int HORIZONTAL_VIEW = 5;
	private static final int STOP_VIEW = 6;
	private TitleBarHandler handler = null;
	private TrackItem item;
	private Vector<TrackSegment> listOfSegments;
	private LayoutInflater inflater;
	private int gray;
	private int white;
	/**
	 * Assigned only on the UI thread once loading has finished, and read by SkiAdapter; until then
	 * the adapter is not attached.
	 */
	Vector<Vector<RunInfo>> segments;
	/**
	 * Each inner vector is one list row: the RunInfo entries for one kept track segment. Ascents
	 * and descents can hold several entries, one per map object on the segment.
	 */
	private Vector<Vector<RunInfo>> genericListOfRuns;
	private TrackInfoUtility trackInfoUtility=null;
	/**
	 * Statistics per kept segment, in the same order as genericListOfRuns, keyed by strings such
	 * as "key_Total_Distance" and the vertical keys from getVerticalKey.
	 */
	private List<HashMap <String,TrackInfoData>> trackInfoHashMapList=null;
	
	
	/**
	 * Any segment type without a case keeps the ascent default. loadSegments only calls this for
	 * the four types listed, so each of them gets its own info type.
	 */
	public  TrackInfoType getTrackInfoSegmentType(SegmentType type){
		TrackInfoType infoType= TrackInfoType.TRACK_INFO_SEGMENT_ASCENT;
		switch(type){
		
		case Ascent: infoType= TrackInfoType.TRACK_INFO_SEGMENT_ASCENT;break;
		
		case Descent: infoType= TrackInfoType.TRACK_INFO_SEGMENT_DESCENT; break;
		
		case Horizontal: infoType= TrackInfoType.TRACK_INFO_SEGMENT_HORIZONTAL; break;
		
		case Stop: infoType= TrackInfoType.TRACK_INFO_SEGMENT_STOP; break;
		
		
		}
		return infoType;
		
	}
	
	/**
	 * Builds the statistics key for vertical distance. Stop and any other type give null, so
	 * callers must not use it for stop rows.
	 */
	public String getVerticalKey(SegmentType type){
		String key=null;
		switch(type){
		
		case Ascent: key="key_AscentsVertical";break;
		
		case Descent: key="key_DescentsVertical"; break;
		
		case Horizontal: key="key_HorizontalVertical"; break;
		
		}
		return key;
		
	}
	

	/**
	 * Call this once per list. Only listOfSegments is cleared here, so a second call would append
	 * duplicate rows and statistics to the two result lists. Runs on the loader thread.
	 */
	public Vector<Vector<RunInfo>> loadSegments(Track track) 
	{
			int runIdx = 0;
			int liftIdx = 0;
			int flatIdx= 0;
			int stopIdx=0;
			int segmentCount =0;
			TrackSegment segment = null;
			// Always at least one entry per kept segment.
			listOfSegments.clear();

			//load list of segments.
			segmentCount = track.getSegmentCount();
			// A fresh TrackSegment is made on each pass because listOfSegments keeps the
			// reference. Reusing one object would leave every entry pointing at the last segment
			// loaded.
			for (int i = 0; i < segmentCount; i++) {
				segment = new TrackSegment();
				track.loadTrackSegment(i, segment);
				SegmentType segType = segment.getType();
				// Other segment types are skipped. The statistics are looked up with the track's
				// own index i rather than the filtered position, while both lists grow together so
				// that they stay aligned.
				if (segType == SegmentType.Ascent || segType == SegmentType.Descent || segType == SegmentType.Horizontal|| segType == SegmentType.Stop) {
					trackInfoHashMapList.add(trackInfoUtility.getTrackSegmentInfoData(getTrackInfoSegmentType(segType), track, i));
					listOfSegments.add(segment);
				}
			}
			
		//load list of run or lift.
		for (int i = 0; i < listOfSegments.size(); i++) {
			segment = listOfSegments.get(i);
			Vector<MapObjectInfo> listOfMapObjectInfo = segment.getListOfMapObjectInfo();
			MapObjectInfo mapInfo = null;
			Vector<RunInfo> individualSegmentList= new Vector<RunInfo>();
			// Each segment kind has its own 1-based counter, which becomes the number shown in the
			// row label. For a track with Ascent, Descent, Ascent the rows read "Lift 1", "Run 1",
			// "Lift 2".
			if(segment.getType() ==SegmentType.Horizontal)
			{
				flatIdx+=1;
				// Flat and stop entries never call setDifficulty, so their difficulty stays 0.
				// getIconForDifficulty maps 0 to -1, which selects the grey flat icon or the stop
				// icon.
				RunInfo run =new RunInfo(flatIdx,segment.getType());
				run.runName = "Flat";
				run.runType = RunKind.FLAT_TYPE;
				individualSegmentList.add(run);
			}
			else
				if(segment.getType() ==SegmentType.Stop)
				{
				stopIdx+=1;
				RunInfo run =new RunInfo(stopIdx,segment.getType());
				run.runName = "Stop";
				run.runType = RunKind.STOP_TYPE;
				individualSegmentList.add(run);
				}
					else 
					{
						int tempindex=0;
						if(segment.getType() ==SegmentType.Ascent)
						{
							liftIdx+=1;
							tempindex=liftIdx;
						}
						else if (segment.getType() ==SegmentType.Descent)
						{
							runIdx+=1;
							tempindex=runIdx;
						}
						
						
						
						// A segment with map objects produces one RunInfo per object, for example
						// a lift and a hut. That row then has more than one element and is drawn
						// by aggregateData.
						if(!listOfMapObjectInfo.isEmpty())
						{
							for (MapObjectInfo tempMapInfo : listOfMapObjectInfo) {
								mapInfo = tempMapInfo;
								RunInfo run =new RunInfo(tempindex,segment.getType());
								run.runName = mapInfo.getName();
								// The trail difficulty name becomes a numeric code through
								// setDifficulty, for example "Red" becomes 5. A missing value
								// becomes -1.
								run.setDifficulty((String) mapInfo.getObjectInfos().get(MapObjectInfo.MapObjDetail.TRAIL_DIFFICULTY));
		
								MapObjectInfo.MapObjType type = mapInfo.getType();
								switch (type) {
								case LIFT:
									run.runType = RunKind.CLIMB_TYPE;
									break;
								case TRAIL:
									run.runType = RunKind.DESCENT_TYPE;
									break;
								case HUT:
									run.runType = RunKind.HUT_TYPE;
									break;
								default:
									run.runType = RunKind.UNKNOWN_TYPE;
									break;
								}
								individualSegmentList.add(run);
							}
						}
						else
						{
						RunInfo run =new RunInfo(tempindex,segment.getType());
						switch (segment.getType()) 
						{
						case Descent:
							run.runName = "Run";
							run.runType = RunKind.DESCENT_TYPE;
							break;
						case Ascent:
							 run.runName = "Lift";
							 run.runType = RunKind.CLIMB_TYPE;
							break;
						
						case Horizontal:
							run.runName = "Flat";
							run.runType = RunKind.FLAT_TYPE;
							break;
						
						default:
							 run.runName = "unknown";
							 run.runType = RunKind.UNKNOWN_TYPE;
							break;
						}
						
						
						// "default" matches no known name and so stores -1. The row therefore gets
						// the grey run or lift icon instead of a coloured difficulty one.
						run.setDifficulty("default");
						individualSegmentList.add(run);
						}
					}
			
			// Each branch above adds at least one RunInfo, so this test always passes and the row
			// list stays the same length as trackInfoHashMapList.
			if (individualSegmentList.size() > 0) {
				genericListOfRuns.add(individualSegmentList);
			}
			
	}
		return genericListOfRuns;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		int dbId = getIntent().getIntExtra(
				"dbId", -1);
		// Without a valid id there is nothing to show. Returning before the fields are set up also
		// means the loader never starts.
		if (dbId == -1) {
			finish();
			return;
		}
		// Alternating row background colours, chosen in getView by the parity of the position.
		gray = Color.argb(255, 230, 230, 230);
		white = Color.argb(255, 255, 255, 255);
		setContentView(R.layout.skitracklistdetails);
		item = (TrackItem) Utils.buildGenericItemFromId(getApplicationContext(), dbId);

		handler = TitleBarHandler.createHandler(this);
		if (handler != null) {
			handler.setBackButton(getString(R.string.back),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							TrackDetailsListActivity.this.finish();
						}
					});
			handler.setTitle(R.string.runs_and_lifts);
			// Called after the back button and title are set.
			handler.closeHandler();
		}
		trackInfoUtility=new TrackInfoUtility();
		listOfSegments = new Vector<TrackSegment>();
		genericListOfRuns= new Vector<Vector<RunInfo>>();
		trackInfoHashMapList=new ArrayList<HashMap <String,TrackInfoData>>();
		// The track file is parsed on a separate thread. The list is bound later, from
		// runOnUiThread.
		new SkiLoader().start();
		
	}

	private class SkiLoader extends Thread {
		public void run() {
			// The runs and lifts of the track's file; none when the engine can't open it.
			try {
				// If the item could not be built, or the track fails to open, genericListOfRuns
				// stays empty. The list then shows no rows, but the loading indicator is still
				// hidden.
				if (item != null)
					loadSegments(new Track(item.getFilePath()));
			} catch (Track.TrackCreateException e) {
				Log.w("TrackDetailsListActivity", e.getMessage());
			}
			// Adapter and view work must happen on the UI thread. Assigning segments here keeps
			// the adapter from reading the list while it is being filled.
			runOnUiThread(new Runnable() {
				public void run() {
					segments = genericListOfRuns;
					SkiAdapter sa = new SkiAdapter();
					final ListView lst = getListView();
					lst.setAdapter(sa);
					lst.setDividerHeight(1);
					lst.setDivider(new ColorDrawable(Color.argb(255, 170, 170,
							170)));
					sa.notifyDataSetChanged();
					findViewById(R.id.loadingLayout).setVisibility(View.GONE);
				}
			});
		}
	}

	private class SkiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return segments.size();
		}

		@Override
		public Object getItem(int position) {
			return segments.elementAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The type depends on the row's element count and its first element's kind. A descent with
		 * two map objects (TRAIL, HUT) gives MULTI_VIEW_RUN. A single ascent gives LIFT_VIEW. A
		 * single HUT entry falls through to RUN_VIEW.
		 */
		@Override
		public int getItemViewType(int position) {

			int type = LIFT_VIEW;
			Vector<RunInfo> elements = segments.get(position);
			// Every row has at least one element (see loadSegments), so firstElement does not fail
			// here.
			RunInfo first = elements.firstElement();
			RunKind kind = first.getRunType();
			if (elements.size() > 1) {
				if(kind == RunKind.CLIMB_TYPE ){
					type = MULTI_VIEW_LIFT;
				}else{
					type = MULTI_VIEW_RUN;
				}
			} else {
				if(kind == RunKind.CLIMB_TYPE || kind == RunKind.UNKNOWN_UP){
					type = LIFT_VIEW;
				}else 
					if(kind==RunKind.FLAT_TYPE)
					{
					type=HORIZONTAL_VIEW;
					}
				else{
					if(kind==RunKind.STOP_TYPE)
					{
						type=STOP_VIEW;
					}
					else
					type = RUN_VIEW;
				}
			}

			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int viewType = getItemViewType(position);
			
			// Every type inflates the same base cell. Recycled views are safe because fillView and
			// aggregateData empty verticalContainer before adding content.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.skidetails_base_cell,
						null);
			}
			
			Vector<RunInfo> elements = segments.get(position);
			RunInfo first = elements.firstElement();
			
			TextView title = (TextView) convertView
					.findViewById(R.id.title);
			if (title != null) {
				final String runName = first.getRunName();
				title.setText(runName);
			}
			
			
			// The shadow view is shown only under the last row. It must be reset on every bind
			// because recycled cells may have had it visible.
			if(position != getCount()-1){
				convertView.findViewById(R.id.ombra).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.ombra).setVisibility(View.VISIBLE);
			}
			
			TextView liftOrRun=convertView.findViewById(R.id.liftOrRun);
			convertView.setBackgroundColor(position%2==0?gray:white);

			switch (viewType) {
			case LIFT_VIEW:
			case MULTI_VIEW_LIFT:
				// Multi-lift rows are passed as LIFT_VIEW, and multi-run rows further down as
				// RUN_VIEW. fillView then sends any row with several elements on to aggregateData.
				liftOrRun.setText("Lift ".concat(String.valueOf(first.getSegmentIndex())));
				fillView(convertView, elements, LIFT_VIEW,trackInfoHashMapList.get(position),SegmentType.Ascent);
				break;
				
			case HORIZONTAL_VIEW:
				liftOrRun.setText("Flat ".concat(String.valueOf(first.getSegmentIndex())));
				fillView(convertView, elements, HORIZONTAL_VIEW,trackInfoHashMapList.get(position),SegmentType.Horizontal);
				break;
			case STOP_VIEW:
				liftOrRun.setText("Stop ".concat(String.valueOf(first.getSegmentIndex())));
				// Stop rows pass a null segment type. That is only acceptable because fillView's
				// stop branch never calls getVerticalKey, which would throw when switching on
				// null.
				fillView(convertView, elements, STOP_VIEW,trackInfoHashMapList.get(position),null);
				break;
				case RUN_VIEW:
				case MULTI_VIEW_RUN:
					liftOrRun.setText("Run ".concat(String.valueOf(first.getSegmentIndex())));
					fillView(convertView, elements, RUN_VIEW,trackInfoHashMapList.get(position),SegmentType.Descent);
				break;
			default:
				;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return SIZE;
		}

		/**
		 * Draws the row's detail block into verticalContainer using statistics from list, the
		 * row's entry in trackInfoHashMapList. Single-element rows are built here; rows with
		 * several elements are handed to aggregateData.
		 */
		private void fillView(View parent, Vector<RunInfo> elements, int type,HashMap<String,TrackInfoData> list,SegmentType segType) {
			
			LinearLayout container = (LinearLayout) parent
					.findViewById(R.id.verticalContainer);
			container.removeAllViews();
			// For single rows these give the run layout and littleIcons = -1.
			final int multi = elements.size() > 1 ? R.layout.skidetails_multiple
					: R.layout.skidetails_run_layour;
			final int littleIcons = elements.size() > 1 ? R.layout.skidetails_littleicon
					: -1;
			final boolean multiple = (elements.size() > 1);
			TextView runName = null;
			if (!multiple) {
					for (RunInfo runInfo : elements) {		
					runName = null;
					final String runNameText = runInfo.getRunName();
					final RunKind runType = runInfo.getRunType();
					final View view = inflater.inflate(multi, null);
					if (littleIcons != -1) {
						final View smIc = inflater.inflate(
								R.layout.skidetails_littleicon, null);
						if (smIc != null) {
							ImageView iv = ((ImageView) smIc
									.findViewById(R.id.arrowM));
							final int imageId = getIconForDifficulty(runInfo.getDifficulty());
							if (runType == RunKind.UNKNOWN_UP) {
								iv.setImageResource(R.drawable.up_gray);
							} else if (runType == RunKind.CLIMB_TYPE ) {
								iv.setImageResource(R.drawable.lift_gray);
								if (runName != null) {
									runName.setText(runNameText);
								}
							} else if (runType == RunKind.UNKNOWN_DOWN 	|| imageId == -1) {
								if (runType == RunKind.FLAT_TYPE) {
									iv.setImageResource(R.drawable.flat_gray);
								} else {
									iv.setImageResource(R.drawable.run_gray);
								}
							} else {
								iv.setImageResource(imageId);
								runName = ((TextView) parent.findViewById(R.id.distanceM));
								if (runName != null) {
									runName.setText(runNameText);
								}
							}

						}

					} else {
						// Icon choice, traced for single rows. A lift gets lift_gray. A run with
						// difficulty 4 gets down_blu. A difficulty of -1 or 0 gets flat_gray for
						// flats, ski_stop_red for stops and run_gray otherwise.
						final int imageId = getIconForDifficulty(runInfo.getDifficulty());
						ImageView iv = (ImageView) view
								.findViewById(R.id.liftIcon);
						if (runType == RunKind.UNKNOWN_UP && imageId != -1) {
							iv.setImageResource(imageId);
						} else if (runType == RunKind.CLIMB_TYPE) {
							iv.setImageResource(R.drawable.lift_gray);
						} else if (runType == RunKind.UNKNOWN_DOWN || imageId == -1) {
							if (runType == RunKind.FLAT_TYPE) {
								iv.setImageResource(R.drawable.flat_gray);
							} else {
								if(runType==RunKind.STOP_TYPE )
								{
								iv.setImageResource(R.drawable.ski_stop_red);
								}
								else
									iv.setImageResource(R.drawable.run_gray);
								
							}	
						} else {
							iv.setImageResource(imageId);
						}

						runName = ((TextView) view.findViewById(R.id.title));
						runName.setText(runNameText);

					}
					// Stop rows have no distance, vertical or speed figures. Those areas are
					// hidden and only the duration is filled in.
					if(runType!=RunKind.STOP_TYPE)
					{
						TextView distance=((TextView) view.findViewById(R.id.distance));
						distance.setText(Utils.getValidDataOf(list.get("key_Total_Distance"), TrackInfoDataKey.TrackInfoDataFullString));
						ImageView arrow = ((ImageView) view
								.findViewById(R.id.arrow));
						if (type == RUN_VIEW) {
							arrow.setImageResource(R.drawable.down_r);
						} else if (type == LIFT_VIEW) {
							arrow.setImageResource(R.drawable.up_r);
						}else if (type == HORIZONTAL_VIEW) {
							// Flat rows reuse the upward arrow rotated 90 degrees so that it
							// points sideways.
							arrow.setImageResource(R.drawable.up_a);
							arrow.setRotation(90.0f); 
						}
						
						// segType is non-null here because stop rows are excluded. Horizontal rows
						// read "key_HorizontalVertical".
						String verticalKey=getVerticalKey(segType);
						TrackInfoData trackInfoData=list.get(verticalKey);
						distance=((TextView) view.findViewById(R.id.distance2));
						distance.setText(Utils.getValidDataOf(trackInfoData, TrackInfoDataKey.TrackInfoDataFullString));
						arrow = ((ImageView) view.findViewById(R.id.arrow2));
						if (type == RUN_VIEW) {
							arrow.setImageResource(R.drawable.trackdetails_arrow);
						}
						else if (type == HORIZONTAL_VIEW) {
							arrow.setImageResource(R.drawable.trackdetails_arrow);
						}
						else {
							arrow.setImageResource(R.drawable.up_a);
						}
						// Speeds are shown only for runs. Lift and flat rows hide the speed
						// container.
						if (type == RUN_VIEW) {
							
							((TextView) view.findViewById(R.id.maxSpeed))
							.setText(Utils.getValidDataOf(list.get("key_MaxSpeed"), TrackInfoDataKey.TrackInfoDataFullString));
							((TextView) view.findViewById(R.id.avgSpeed))
							.setText(Utils.getValidDataOf(list.get("key_AvgSpeed"), TrackInfoDataKey.TrackInfoDataFullString));
						} else {
							view.findViewById(R.id.speedContainerLayout)
									.setVisibility(View.GONE);
						}
					}
					else{
						
						view.findViewById(R.id.distanceLayout).setVisibility(View.INVISIBLE);
						view.findViewById(R.id.speedLayout).setVisibility(View.INVISIBLE);
						view.findViewById(R.id.speedContainerLayout)
						.setVisibility(View.GONE);
						
					}
					
					// Duration is shown for every kind, stops included.
					TrackInfoData data=list.get("key_TotalDuration");
					SpannableStringBuilder time = Utils.formatSKITime(TrackDetailsListActivity.this, data);
					((TextView) view.findViewById(R.id.time)).setText(time);
					container.addView(view);

				}
			} else {
				aggregateData(parent,elements,type,list,segType);
			}

		}

		/**
		 * Builds one multi layout for a row with several map objects: a small icon and name for
		 * each element, plus one set of statistics for the whole segment. viewType arrives as
		 * LIFT_VIEW or RUN_VIEW.
		 */
		private void aggregateData(View parent,
				Vector<RunInfo> elements, int viewType, HashMap<String,TrackInfoData> list,SegmentType segmentType) {
			
			
			LinearLayout container = (LinearLayout) parent
					.findViewById(R.id.verticalContainer);
			container.removeAllViews();
			final View view = inflater.inflate(
					R.layout.skidetails_multiple, null);
			LinearLayout littleIcons = view.findViewById(R.id.multiIconsContainer);
			TextView runName = null;
			for (RunInfo runInfo : elements) {		
				runName = null;
				final String runNameText = runInfo.getRunName();
				final RunKind runType = runInfo.getRunType();
				final int smallIc = R.layout.skidetails_littleicon;
				if (smallIc != -1) {
					final View smIc = inflater.inflate(
							R.layout.skidetails_littleicon, null);
					if (smIc != null) {
						ImageView iv = ((ImageView) smIc
								.findViewById(R.id.arrowM));
						// A run gets its difficulty icon and name only when its difficulty is
						// known, a hut gets the hut icon, and a lift gets lift_gray. An element
						// matching none of these still adds its icon view, keeping the layout's
						// default image and no name. A null name falls back to the R.string.run
						// text.
						final int imageId = getIconForDifficulty(runInfo.getDifficulty());
						if (runType == RunKind.DESCENT_TYPE && imageId != -1) {
							iv.setImageResource(imageId);
							runName = ((TextView) smIc
									.findViewById(R.id.distanceM));
							if (runName != null) {
								if (runNameText != null) {
									runName.setText(runNameText);
								} else {
									runName.setText(getString(R.string.run));
								}
							}
						}
						if(runType == RunKind.HUT_TYPE){
							iv.setImageResource(R.drawable.hut);
							runName = ((TextView) smIc
									.findViewById(R.id.distanceM));
							if (runName != null) {
								if (runNameText != null) {
									runName.setText(runNameText);
								} else {
									runName.setText(getString(R.string.run));
								}
							}
						}else if (runType == RunKind.CLIMB_TYPE) {
							iv.setImageResource(R.drawable.lift_gray);
							runName = ((TextView) smIc
							.findViewById(R.id.distanceM));
					if (runName != null) {
						if (runNameText != null) {
							runName.setText(runNameText);
						} else {
							runName
									.setText(getString(R.string.run));
						}
					}
						}
						
						littleIcons.addView(smIc);
					}
				}				
			}
						
			// All figures below come from the segment's statistics map, not from individual
			// elements, so every element in the row shares them.
			TextView maxSpeed=((TextView) view.findViewById(R.id.maxSpeed));
			TrackInfoData trackInfoData=list.get("key_MaxSpeed");
			maxSpeed.setText(Utils.getValidDataOf(trackInfoData, TrackInfoDataKey.TrackInfoDataFullString));
			
			TextView distance=((TextView) view.findViewById(R.id.distance2));
			// Multi rows are only built for ascents and descents, so the key here is always
			// non-null.
			String key=getVerticalKey(segmentType);
			trackInfoData=list.get(key);
			distance.setText(Utils.getValidDataOf(trackInfoData, TrackInfoDataKey.TrackInfoDataFullString));
			
			ImageView arrow = ((ImageView) view.findViewById(R.id.arrow2));
			// Only runs get trackdetails_arrow; every other type gets up_a.
			if (viewType == RUN_VIEW) {
				arrow.setImageResource(R.drawable.trackdetails_arrow);
			} else {
				arrow.setImageResource(R.drawable.up_a);
			}
						
			distance=((TextView) view.findViewById(R.id.distance));
			
			distance.setText(Utils.getValidDataOf(list.get("key_Total_Distance"), TrackInfoDataKey.TrackInfoDataFullString));
			arrow = ((ImageView) view.findViewById(R.id.arrow));
			if (viewType == RUN_VIEW) {
				arrow.setImageResource(R.drawable.down_r);
			} else if (viewType == LIFT_VIEW) {
				arrow.setImageResource(R.drawable.up_r);
			} else if (viewType == HORIZONTAL_VIEW) {
				arrow.setImageResource(R.drawable.up_r);
				arrow.setRotation(90.0f);
			}
			maxSpeed=((TextView) view.findViewById(R.id.avgSpeed));
			trackInfoData=list.get("key_AvgSpeed");
			maxSpeed.setText(Utils.getValidDataOf(trackInfoData,TrackInfoDataKey.TrackInfoDataFullString));
			trackInfoData=list.get("key_TotalDuration");
			SpannableStringBuilder time = Utils.formatSKITime(TrackDetailsListActivity.this, trackInfoData);
			((TextView) view.findViewById(R.id.time)).setText(time);
			container.addView(view);

		}

		/**
		 * Converts the codes set by RunInfo.setDifficulty into drawables. 3 to 6 are coloured
		 * slopes and 8 to 10 the diamond grades. Every other value, including 0, 7 and -1, returns
		 * -1, meaning "no difficulty icon".
		 */
		private int getIconForDifficulty(int difficulty) {
			int resImage = -1;
			switch (difficulty) {
			case 3:
				resImage = R.drawable.down_green;
				break;
			case 4:
				resImage = R.drawable.down_blu;
				break;
			case 5:
				resImage = R.drawable.down_red;
				break;
			case 6:
				resImage = R.drawable.down_black;
				break;
			case 8:
				resImage = R.drawable.diamonds;
				break;
			case 9:
				resImage = R.drawable.diamonds_2;
				break;
			case 10:
				resImage = R.drawable.diamonds_3;
				break;
			default:
				resImage = -1;

			}
			return resImage;
		}
	}

	
	
	/**
	 * One displayable entry within a row: name, kind, difficulty code, and the 1-based number of
	 * its segment among segments of the same kind.
	 */
	public class RunInfo{
		private int difficulty;
		private int segmentIndex;
		private TrackSegment.SegmentType segmentType;
		private String runName;
		private RunKind runType;
		
		public RunInfo(int segmentIndex,TrackSegment.SegmentType segmentType){
			this.segmentType=segmentType;
			this.segmentIndex=segmentIndex;
			// Stays 0 unless setDifficulty is called. Flat and stop entries keep 0.
			difficulty = 0;
		}
		public int getDifficulty() {
			return difficulty;
		}
		public String getRunName() {
			return runName;
		}
		public RunKind getRunType() {
			return runType;
		}
		
		
		public int getSegmentIndex() {
			return segmentIndex;
		}
		public void setSegmentIndex(int segmentIndex) {
			this.segmentIndex = segmentIndex;
		}
		
		public TrackSegment.SegmentType getSegmentType() {
			return segmentType;
		}
		
		/**
		 * Maps a trail difficulty name to the numeric code used by getIconForDifficulty. Green,
		 * Blue and Red give 3, 4 and 5, Black gives 6, and the Black_Diamond grades give 8, 9 and
		 * 10. Null, empty, unknown names and the other named categories all give -1.
		 */
		public void setDifficulty(String s) {
			if (s == null || s.isEmpty()) {
				difficulty = -1;
			} else if (s.equals("Tourist")) {
				difficulty = -1;
			} else if (s.equals("Amateur")) {
				difficulty = -1;
			} else if (s.equals("Expert")) {
				difficulty = -1;
			} else if (s.equals("High_Route")) {
				difficulty = -1;
			} else if (s.equals("Green")) {
				difficulty = 3;
			} else if (s.equals("Blue")) {
				difficulty = 4;
			} else if (s.equals("Red")) {
				difficulty = 5;
			} else if (s.equals("Black")) {
				difficulty = 6;
			} else if (s.equals("Nursery")) {
				difficulty = -1;
			} else if (s.equals("Black_Diamond")) {
				difficulty = 8;
			} else if (s.equals("Double_Black_Diamond")) {
				difficulty = 9;
			} else if (s.equals("Triple_Black_Diamond")) {
				difficulty = 10;
			} else {
				difficulty = -1;
			}
		}
	}

}
