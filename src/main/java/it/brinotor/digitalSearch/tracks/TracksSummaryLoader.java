/*
 * Loads track summaries in the background for a TracksSummaryFragment. buildSummaries queries
 * stored tracks other than the current and latest ones and drops temporary or undated tracks. It
 * buckets the rest by start date per day, week, month or year and computes one combined summary
 * per bucket, newest first. onPostExecute gives the result to the fragment's adapter only if the
 * fragment still points to this loader, then unlinks both. throwIfCancelled checks for
 * cancellation between stages.
 */
package it.brinotor.digitalSearch.tracks;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.digitalSearch.GeoItemsQueryHelper;
import it.brinotor.map.SavedData;
import it.brinotor.navconsole.TrackDataMap;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.NUserTrack;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.NavAsyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;

public class TracksSummaryLoader extends NavAsyncTask<TrackSummaryType, Void, List<TracksSummaryItem>> {
    public final Context appContext;
    /**
     * Set by the owner; cleared in onPostExecute so the finished loader no longer refers to the
     * fragment.
     */
    public TracksSummaryFragment fragment;

    public TracksSummaryLoader(Context appContext) {
        // Only the application context is kept, so the task holds no reference to the calling
        // component.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public final List<TracksSummaryItem> doInBackground(TrackSummaryType... args) {
        try {
            throwIfCancelled();
            // Only the first argument selects the grouping; further arguments are ignored.
            return buildSummaries(args[0]);
        } catch (CancellationException e) {
        } catch (Exception e) {
            Constants.Companion.isNotStore();
        }
        // Cancellation or any other exception yields null, which onPostExecute turns into an empty
        // list.
        return null;
    }

    @Override
    public final void onPostExecute(List<TracksSummaryItem> result) {
        TracksSummaryFragment fragment = this.fragment;
        // NOTE The fragment might be gone
        if (fragment != null && fragment.loader == this) {
            if (result == null)
                result = new ArrayList<>(0);
            // Reset the adapter and 'unlock' the screen
            TracksSummaryAdapter adapter = fragment.adapter;
            adapter.items = result;
            adapter.notifyDataSetChanged();
            fragment.listView.setVisibility(View.VISIBLE);
            // Moves the selection to the first row after the header so the refreshed list starts
            // at the top.
            fragment.listView.setSelectionAfterHeaderView();
            fragment.progressBar.setVisibility(View.GONE);
            // Clean the loader reference
            TracksSummaryLoader loader = fragment.loader;
            // Here loader is this task, because the enclosing check required fragment.loader ==
            // this.
            if (loader != null) {
                loader.fragment = null;
                loader.cancel();
                fragment.loader = null;
            }
        }
    }

    public final void throwIfCancelled() {
        if (isCancelled())
            throw new CancellationException();
    }

    public final ArrayList<TracksSummaryItem> buildSummaries(TrackSummaryType summaryType) {
        // STEP0: Fetch all the tracks

        //Exclude current and latest from the summaries
        final SavedData sd = new SavedData();
        // Selection text that excludes the saved current track id and the stored latest track id,
        // and keeps rows with TYPE=3.
        String exclusionPart = sd.trackId + "!=_id"+ " AND " + NavSharedPreferencesHelper.getPreference(-1,"latestTrackId")+ "!=_id AND TYPE=3";

        List<TrackSourceData> data = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = GeoItemsQueryHelper.query(appContext, exclusionPart, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Cancellation stops reading early; the tracks read so far go on to filtering
                    // until the next throwIfCancelled.
                    if (isCancelled())
                        break;
                    TrackSourceData tsd = new TrackSourceData();
                    tsd.trackItem = DBUtils.readTrackItem(cursor);
                    data.add(tsd);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // STEP1: Filter invalid tracks
        for (Iterator<TrackSourceData> i = data.iterator(); i.hasNext(); ) {
            TrackSourceData d = i.next();
            // A track stays only if it was read, is not temporary and has a start date. A failing
            // date lookup also removes it, along with the userTrack already built for it.
            if (d.trackItem != null && !d.trackItem.temporary) {
                d.userTrack = new NUserTrack(d.trackItem.getUuid(), d.trackItem.resolveTrackFile());
                try {
                    d.date = Utils.getTrackDate(d.trackItem, "key_StartDate");
                    if (d.date != null)
                        continue;
                } catch (Exception e) {
                    Constants.Companion.isNotStore();
                }
            }
            i.remove();
        }

        // STEP2: Sort
        throwIfCancelled();
        DateFormat sdf = null;
        switch (summaryType) {
            case Days:
                // These patterns only build grouping keys; with zero-padded fields and the year
                // first, string order matches date order.
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case Weeks:
                // YYYY is the week-based year, so days at the turn of a year share the bucket of
                // the rest of their week.
                sdf = new SimpleDateFormat("YYYY/ww");
                break;
            case Months:
                sdf = new SimpleDateFormat("yyyy-MM");
                break;
            case Seasons:
                sdf = new SimpleDateFormat("yyyy");
                break;
        }
        HashMap<String, TrackGroup> hashMap = new HashMap<>();
        for (TrackSourceData d : data) {
            String sdfd = sdf.format(d.date);
            // The first track seen for a key creates its group; later tracks with the same key
            // join it.
            if (!hashMap.containsKey(sdfd))
                hashMap.put(sdfd, new TrackGroup(sdfd));
            hashMap.get(sdfd).tracks.add(d);
        }
        ArrayList<TrackGroup> groups = new ArrayList<>(hashMap.values());
        // An ascending key sort followed by a reverse puts the newest group first.
        Collections.sort(groups);
        Collections.reverse(groups);

        // STEP3: Filter summaries
        throwIfCancelled();
        TitleFormatter formatter = null;
        switch (summaryType) {
            case Days:
                formatter = new DayFormatter();
                break;
            case Weeks:
                formatter = new WeekFormatter();
                break;
            case Months:
                formatter = new MonthFormatter();
                break;
            case Seasons:
                formatter = new SeasonFormatter();
                break;
        }
        ArrayList<TracksSummaryItem> summaries = new ArrayList<>(groups.size());
        throwIfCancelled();
        for (TrackGroup group : groups) {
            TracksSummaryItem summary = new TracksSummaryItem();
            // Every track in a group shares the same key, so the first track's date names the
            // period for the whole group.
            summary.title = formatter.format(group.tracks.get(0).date);
            // Group Summary
            TrackDataMap summaryMap = new TrackDataMap();
            NUserTrack.UserTrackInfoType sType = NUserTrack.UserTrackInfoType.TRACK_INFO_TYPE_SUMMARY_MARINE;
            NUserTrack[] ut = new NUserTrack[group.tracks.size()];
            for (int i = 0; i < group.tracks.size(); ++i)
                ut[i] = group.tracks.get(i).userTrack;
            // A group whose summary cannot be computed is logged and left out of the result.
            if (summaryMap.computeSummary(sType, ut)) {
                // An exception while reading values keeps the fields already filled; trackCount is
                // still set afterwards.
                try {
                    summary.maxSpeed = summaryMap.getValue("key_MaxSpeed", "full");
                    summary.avgSpeed = summaryMap.getValue("key_AvgSpeed", "full");
                    summary.totalDuration = summaryMap.getValue("key_TotalDuration", "full");
                    summary.descentsAscentsFlatMotionDuration = summaryMap.getValue("key_DescentsAscentsFlatMotionDuration", "full");
                    summary.stopAndBreakDuration = summaryMap.getValue("key_StopAndBreakDuration", "full");
                    summary.totalDistance = summaryMap.getValue("key_Total_Distance", "full");
                    String tt = summaryMap.getValue("key_DescentsAscentsFlatMotionDuration", "percentage");
                    Float percent = null;
                    // A missing, empty or unparsable percentage stays null without affecting the
                    // other fields.
                    if (tt != null && !tt.isEmpty()) {
                        try {
                            percent = Float.parseFloat(tt);
                        } catch (Exception e) {
                            percent = null;
                        }
                    }
                    summary.descentsAscentsPercent = percent;
                    tt = summaryMap.getValue("key_StopAndBreakDuration", "percentage");
                    percent = null;
                    if (tt != null && !tt.isEmpty()) {
                        try {
                            percent = Float.parseFloat(tt);
                        } catch (Exception e) {
                            percent = null;
                        }
                    }
                    summary.stopAndBreakPercent = percent;
                    for (TrackSourceData d : group.tracks) {
                        summary.trackIds.add(d.trackItem.dbId);
                    }
                } catch (Exception e) {
                    Constants.Companion.isNotStore();
                }
                summary.trackCount = group.tracks.size();
            } else {
                GRMNLog.Companion.e("TracksSummaryLoader", "Cannot get summary for " + summary.title);
                summary = null;
            }
            if (summary != null) {
                summaries.add(summary);
            }
        }
        throwIfCancelled();
        return summaries;
    }

    /**
     * Per-track working record: database item, loaded user track and the start date used for
     * grouping.
     */
    public class TrackSourceData {
        public TrackItem trackItem;
        public NUserTrack userTrack;
        public Date date;
    }

    /**
     * Tracks that share one date key; groups compare their keys as strings, which matches date
     * order for the key patterns used.
     */
    public class TrackGroup implements Comparable {
        public final String title;
        public final ArrayList<TrackSourceData> tracks = new ArrayList<>();

        public TrackGroup(String title) {
            this.title = title;
        }

        @SuppressWarnings({"NullableProblems", "unchecked"})
        @Override
        public final int compareTo(Object o) {
            TrackGroup group = (TrackGroup) o;
            return title.compareTo(group.title);
        }
    }

    public interface TitleFormatter {
        String format(Date date);
    }

    public class DayFormatter implements TitleFormatter {
        /**
         * Display titles use the device locale and are separate from the grouping keys.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());

        @Override
        public final String format(Date date) {
            return dateFormat.format(date);
        }
    }

    public class WeekFormatter implements TitleFormatter {
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("ww YYYY", Locale.getDefault());

        @Override
        public final String format(Date date) {
            // Week titles put the localized week label before the week number and the week-based
            // year.
            return appContext.getString(R.string.week) + " " + dateFormat.format(date);
        }
    }

    public class MonthFormatter implements TitleFormatter {
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        @Override
        public final String format(Date date) {
            return dateFormat.format(date);
        }
    }

    public class SeasonFormatter implements TitleFormatter {
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

        @Override
        public final String format(Date date) {
            return dateFormat.format(date);
        }
    }

    public interface Listener {
    }
}
