/*
 * Feeds a list view with GeoItems held in a shared Vector and draws each row in one of two ways,
 * chosen by editMode. In edit mode a reusable UniqueCell is filled per item type (markers, routes,
 * tracks) with share status, selection and computed details such as distance, travel time and
 * fuel. Otherwise a new CellView is built for every row. The owner changes items through
 * removeById, replaceItem and refreshItems, and sets fields such as sharedItems, selectedItems,
 * highlightedId and flipped directly. Only refreshItems and toggleFlipped call
 * notifyDataSetChanged themselves.
 */
package it.brinotor.quickInfo;

import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.FormattingUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.NavItem;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.digitalSearch.FavouriteSearch;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.marineconnections.SharedItem;
import it.brinotor.nativelib.marineconnections.SharedItems;
import it.brinotor.resources.databinding.UniqueCellBinding;
import it.brinotor.route.RouteManager;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.NUserTrack;
import it.brinotor.unifycell.ShareStatus;
import it.brinotor.unifycell.UniqueCell;
import it.brinotor.unifycell.UniqueCellData;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;
import it.brinotor.utils.MoreOptionsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.CharsKt;

import org.json.JSONException;

import unnamed.CoroutineGuard;
import unnamed.ErrorLogger;

import uv.middleware.UVMiddleware;

public class QuickInfoAdapter extends BaseAdapter {
    /**
     * When true, rows get the check listener and the highlight background in non-edit mode, and
     * the first four rows are built with a different CellView flag.
     */
    public final boolean selectable;
    /**
     * Stays null unless selectable, so cells built while it is null get no listener.
     */
    public CompoundButton.OnCheckedChangeListener checkListener = null;
    /**
     * Raw Vector whose elements are cast to GeoItems everywhere; any other element type fails with
     * ClassCastException in getView or in the lookup methods.
     */
    public Vector items;
    /**
     * Passed to cells as selection state; while true, non-edit rows skip the highlight background.
     */
    public boolean flipped = false;
    /**
     * dbId of the row to highlight; the default -1 highlights nothing unless an item has dbId -1.
     */
    public int highlightedId = -1;
    /**
     * Chooses between the UniqueCell rendering and the CellView rendering in getView.
     */
    public boolean editMode = false;


    public final FragmentActivity activity;
    public MoreOptionsHelper.MoreOptionsListener moreOptionsListener;
    /**
     * Remote share list compared by uuid in edit mode; null means every row shows as not shared.
     */
    public SharedItems sharedItems;

    public boolean checkable = false;
    /**
     * Items are matched against rows by dbId only, not by identity; null means nothing is
     * selected.
     */
    public Vector selectedItems;
    public final CellViewSetupData setupData;

    /**
     * checkListener is taken from fragmentActivity only when selectable. The density, listener and
     * flags are captured once in setupData, so assigning checkListener later does not change
     * setupData.
     */
    public QuickInfoAdapter(Vector items, boolean selectable, FavouriteSearch fragmentActivity, FragmentActivity activity, boolean smallText, Point markerPosition) {
        super();
        this.selectable = selectable;
        this.activity = activity;
        if (selectable)
            checkListener = fragmentActivity;
        this.items = items;
        Resources resources = activity.getResources();
        float cellViewDensity = resources.getDisplayMetrics().density;
        int cellViewDPI = resources.getDisplayMetrics().densityDpi;
         setupData = new CellViewSetupData(cellViewDensity, checkListener, selectable, smallText, markerPosition);
    }


    /**
     * Removes only the first item with a matching dbId; no match leaves the list unchanged. The
     * view is not notified.
     */
    public final void removeById(int dbId) {
        int id = -1;
        for (int i = 0; i < items.size(); i++){
            GeoItems geoItems = (GeoItems)items.elementAt(i);
            if(geoItems.dbId==dbId) {
                id = i;
                break;
            }
        }
        if(id >= 0) {
            items.remove(id);
        }
    }

    /**
     * Unlike removeById, this replaces every item with the same dbId, in place, so positions stay
     * the same.
     */
    public final void replaceItem(GeoItems newItem) {
        for (int i = 0; i < items.size(); i++){
            GeoItems geoItems = (GeoItems)items.elementAt(i);
            if(geoItems.dbId==newItem.dbId)
                items.setElementAt(newItem,i);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions return null rather than throwing.
     */
    @Override
    public final Object getItem(int position) {
        if(position >= 0 && position < items.size())
            return this.items.elementAt(position);
        else
            return null;
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }



    public final void toggleFlipped() {
        flipped = !flipped;
        notifyDataSetChanged();
    }


    /**
     * The uuid must be a decimal integer string, because Integer.valueOf parses it for comparison
     * with dbId; anything else throws NumberFormatException. Matching items are reloaded from the
     * database and copied into the existing objects, so references held elsewhere see the new
     * data.
     */
    public final void refreshItems(String uuid) {

        List<Integer> geoiemToRefresh = new ArrayList<Integer>();
        geoiemToRefresh.add(Integer.valueOf(uuid));

        GeoItems[] itemsRefreshed;
        ArrayList<Integer> gIds = new ArrayList<Integer>();

        // Collects every dbId in the list equal to the requested id; duplicates are kept, so the
        // query may repeat an id.
        for(GeoItems gi : (Vector<GeoItems>) items) {
            if(geoiemToRefresh.contains(gi.dbId)) {
                gIds.add(gi.dbId);
            }
        }

        itemsRefreshed = DBUtils.getGeoItemsById(activity, gIds.toArray(new Integer[gIds.size()]));
        // An empty result leaves the items untouched but still notifies the view.
        if(itemsRefreshed.length > 0) {
            for (GeoItems geoItem : itemsRefreshed) {
                for (GeoItems gi : (Vector<GeoItems>) items) {
                    if (gi.dbId == geoItem.dbId) {
                        // A failed copy is caught so the remaining items still refresh.
                        try {
                            gi.copyFrom(geoItem);
                        } catch (Exception e) {
                            e.toString();
                            Constants.Companion.isNotStore();
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();

    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View value = null;
        if(editMode) {
            // An invalid position in edit mode leaves value null, so getView returns null.
            if(items != null && position < items.size()) {
                GeoItems gi = (GeoItems) items.elementAt(position);

                boolean sel = false;
                if(selectedItems != null) {
                    for(GeoItems s: (Vector<GeoItems>) selectedItems) {
                        if(s.dbId == gi.dbId) {
                            sel = true;
                            break;
                        }
                    }
                }

                UniqueCell cell;
                // The recycled row is reused only if it is already a UniqueCell; a CellView left
                // over from the non-edit branch is replaced.
                if(convertView instanceof UniqueCell) {
                    cell = (UniqueCell)convertView;
                }
                else {
                    cell = new UniqueCell(Objects.requireNonNull(parent.getContext()));
                }

                ShareStatus shareStatus = ShareStatus.NotShared.INSTANCE;

                // The first SharedItem whose uuid matches, ignoring case, decides the status. A
                // restored item or an equal modification date counts as the same copy; any other
                // date counts as a differing one.
                if(sharedItems != null) {
                    for(SharedItem si: sharedItems.getItems()){
                        if(gi.getUuid().equalsIgnoreCase(si.getUuid())) {
                            if(gi.isRestored() || gi.modDate == si.getLastModDate())
                                shareStatus = ShareStatus.SharedSame.INSTANCE;
                            else
                                shareStatus = ShareStatus.SharedDifferent.INSTANCE;
                            break;
                        }
                    }
                }

                SettingsData settings = UniqueCell.settings;
                UniqueCellBinding binding = cell.binding;
                TextView title = binding.title;
                ImageView shareIcon = binding.shareIcon;
                title.setText(gi.getName());
                cell.setCheckListener(checkListener);
                // Not shared hides the icon; differing copies tint it red and matching copies tint
                // it with the tertiary font color.
                if (shareStatus.equals(ShareStatus.NotShared.INSTANCE)) {
                    shareIcon.setVisibility(View.GONE);
                } else if (shareStatus.equals(ShareStatus.SharedDifferent.INSTANCE)) {
                    shareIcon.setVisibility(View.VISIBLE);
                    shareIcon.setColorFilter(cell.getContext().getColor(R.color.icon_red));
                } else if (shareStatus.equals(ShareStatus.SharedSame.INSTANCE)) {
                    shareIcon.setVisibility(View.VISIBLE);
                    shareIcon.setColorFilter(cell.getContext().getColor(R.color.tertiary_font_color));
                } else {
                    // An unknown status gives no row at all.
                    CoroutineGuard.noMatchingBranch();
                    return null;
                }
                cell.setSelection(flipped, sel, gi);

                // Types 0, 2, 7 and 3 are bound with details. Any other type returns the cell with
                // only the title, share icon and selection updated.
                int itemType = gi.getType();
                // Distance for markers, fuel for routes
                String extraValue = "--";
                if (itemType == 0) {
                    GeoIcon icon = (GeoIcon) gi;
                    MarkerType markerType = null;
                    for (MarkerType candidate : MarkerType.TYPES) {
                        if (candidate.getUvResource().getId() == icon.iconId) {
                            markerType = candidate;
                            break;
                        }
                    }
                    // An icon that matches no marker type falls back to the first entry of
                    // TYPES.
                    if (markerType == null)
                        markerType = MarkerType.TYPES[0];
                    // With no last location the distance stays "--". Otherwise the location is
                    // converted by NavManager.latLongToMm into a Point so it can be measured
                    // against the icon's x and y.
                    Location location = BrinotorApplication.navLocationManager.lastLocation;
                    if (location != null) {
                        Point point = new Point();
                        NavManager.latLongToMm(location, point);
                        extraValue = FormattingUtils.formatDistanceBetween(cell.getContext(), settings.getDistanceUnits(),
                                icon.getX(), icon.getY(), point.x, point.y);
                    }
                    long creationDate;
                    // creationDate may be stored as a number or as a date string; the number is
                    // tried first, then the string is parsed.
                    try {
                        creationDate = icon.getExtras().getLong("creationDate");
                    } catch (JSONException e) {
                        try {
                            creationDate = FormattingUtils.parseDate(icon.getExtras().getString("creationDate"));
                        } catch (JSONException e1) {
                            // If neither read succeeds, the JSONException leaves getView unchecked
                            // through sneakyThrow.
                            throw sneakyThrow(e1);
                        }
                    }
                    Map distance = MapsKt.mapOf(new Pair<>("Distance", extraValue));
                    cell.bind(new UniqueCellData(icon.getName(), creationDate, markerType.getCellResourceId(),
                            markerType.getBackgroundColor(), distance));
                    // Marker rows highlight from highlightedId, while route rows use
                    // RouteManager.routeId.
                    cell.setHighlight(gi.dbId == highlightedId);
                    return cell;
                }
                if (itemType == 7 || itemType == 2) {
                    RouteGeoItem route = (RouteGeoItem) gi;
                    long creationDate;
                    // A missing or unparsable ISO 8601 date falls back to modDate, which is in
                    // seconds and is scaled to milliseconds.
                    try {
                        creationDate = ISO8601DateParser.parse(route.getExtras().getString("creationDate")).getTime();
                    } catch (Exception e) {
                        creationDate = route.modDate * 1000L;
                    }
                    int iconRes = route.automatic ? R.drawable.route_auto : R.drawable.route_manual;
                    float length = route.totalDistance;
                    String lengthText = FormattingUtils.formatDistanceMeters(cell.getContext(), length, settings);
                    // Travel time in seconds from metres and km/h: 10000 m at 20 km/h gives 10000
                    // × 3.6 / 20 = 1800 s.
                    float seconds = length * 3.6F / settings.getCrusingSpeedInKmh();
                    String timeText = UniqueCell.durationFormatter.formatDuration((long) seconds).toString();
                    // Boat type 3 keeps fuel at "--". Otherwise fuel is consumption times hours,
                    // followed by the fuel unit label: 10 per hour over 1800 s gives 10 × 0.5 = 5.
                    if (settings.getBoatType() != 3) {
                        float fuel = settings.getFuelConsumption() * (seconds / 3600.0F);
                        extraValue = ErrorLogger.concat(UniqueCell.routeUtils.format(fuel), " ",
                                settings.getFuelUnitAsLabel());
                    }
                    Map details = MapsKt.mapOf(new Pair<>("length", lengthText), new Pair<>("time", timeText),
                            new Pair<>("fuel", extraValue));
                    cell.bind(new UniqueCellData(route.getName(), creationDate, iconRes, R.color.icon_magenta, details));
                    cell.setHighlight(RouteManager.routeId == gi.dbId);
                } else if (itemType == 3) {
                    NUserTrack[] tracks = new NUserTrack[1];
                    TrackItem track = (TrackItem) gi;
                    HashMap<String, String> info = new HashMap<>();
                    tracks[0] = new NUserTrack(track.getUuid(), track.getFilePath());
                    Map details;
                    // The native lookup fills info for one track; when it fails, all three details
                    // show "--".
                    if (UVMiddleware.getTrackInfo(NUserTrack.UserTrackInfoType.TRACK_INFO_TYPE_CELL_MARINE,
                            tracks, info)) {
                        String length = UniqueCell.getTrackValue("key_Total_Distance", info);
                        String duration = UniqueCell.getTrackValue("key_TotalDuration", info);
                        StringBuilder builder = new StringBuilder();
                        // Removes all whitespace from the duration, so "1 h 20 m" becomes "1h20m".
                        for (int i = 0; i < duration.length(); i++) {
                            char c = duration.charAt(i);
                            if (!CharsKt.isWhitespace(c)) {
                                builder.append(c);
                            }
                        }
                        details = MapsKt.mapOf(new Pair<>("length", length), new Pair<>("time", builder.toString()),
                                new Pair<>("avg_speed", UniqueCell.getTrackValue("key_AvgSpeed", info)));
                    } else {
                        details = MapsKt.mapOf(new Pair<>("length", "--"), new Pair<>("time", "--"),
                                new Pair<>("avg_speed", "--"));
                    }
                    // Track rows are dated by the start date key rather than a creation date.
                    long startDate = Utils.getTrackDate(track, "key_StartDate").getTime();
                    cell.bind(new UniqueCellData(track.getName(), startDate, R.drawable.ic_m_track,
                            R.color.icon_yellow, details));
                }
                return cell;
            }
        }
        else {
            // The non-edit branch builds a new CellView for every row and ignores convertView.
            CellView cellView = null;
            NavItem navItem = null;
            if (items != null && position < items.size()) {
                GeoItems gi = (GeoItems) items.elementAt(position);
                // An exact class check, so subclasses of NavItem are not treated as NavItem here.
                if (gi.getClass().equals(NavItem.class)) {
                    navItem = (NavItem) items.elementAt(position);
                }

                // Selectable rows pass an extra flag, true only for the first four positions,
                // together with flipped; non-selectable rows use the shorter constructor.
                if (selectable && position < 4) {
                    if (navItem != null)
                        cellView = new CellView(activity, navItem, parent.getWidth(), setupData, true, flipped,this);
                    else {
                        cellView = new CellView(activity, gi, parent.getWidth(), setupData, true, flipped, this);
                    }
                    cellView.setupMoreOptions(checkable, moreOptionsListener);
                } else if (selectable) {
                    if (navItem != null)
                        cellView = new CellView(activity, navItem, parent.getWidth(), setupData ,false, flipped, this);
                    else
                        cellView = new CellView(activity, gi, parent.getWidth(), setupData,false, flipped,this);
                    cellView.setupMoreOptions(checkable, moreOptionsListener);
                } else {
                    if (navItem != null)
                        cellView = new CellView(activity, navItem, parent.getWidth(), setupData,this);
                    else
                        cellView = new CellView(activity, gi, parent.getWidth(), setupData,this);
                    cellView.setupMoreOptions(checkable, moreOptionsListener);
                }
            }
            else {
                // Out-of-range positions and a null list are logged, and getView returns null.
                GRMNLog.Companion.log("QuickInfoFragment", "Request to access an invalid cell");
            }
            // Only selectable, unflipped rows get their background set here: blue focus for the
            // highlightedId row, transparent for all others.
            if (selectable && cellView != null && cellView.getRootView() != null && !flipped) {
                if (highlightedId == cellView.getItem().dbId) {
                    cellView.getRootView().setBackgroundResource(R.color.blue_focus);
                } else {
                    cellView.getRootView().setBackgroundResource(android.R.color.transparent);
                }
            }
            if (cellView != null) {

                // When QuickInfoHelper.canShowInfo is false, the cell's layout listener is
                // registered on its container; when true, the cell is made non-clickable.
                boolean mStarted = QuickInfoHelper.canShowInfo(cellView.getItem());
                if (!mStarted) {
                    cellView.container.getViewTreeObserver().addOnGlobalLayoutListener(cellView.layoutListener);
                } else {
                    cellView.setClickable(!mStarted);
                }
            }
            value = cellView;
        }
        return value;
    }

    // Rethrows a checked exception without declaring it, so it propagates unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
