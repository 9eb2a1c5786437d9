/*
 * Shows a radio group of periods above a list of summary rows. Each choice runs load, which
 * cancels any running TracksSummaryLoader, hides the list behind the progress bar and starts a new
 * loader. That loader points back to this fragment and fills the shared adapter. A row opens
 * TracksSearchFromSummary with that row's track ids, and leaving the view stops the loader.
 */
package it.brinotor.digitalSearch.tracks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import kotlin.Unit;

/**
 * The saved tracks grouped by day, week, month or season, each row with the details of its tracks
 * taken together. A row opens the list of its tracks.
 */
public class TracksSummaryFragment extends AppMenuListFragment {

    public TracksSummaryLoader loader;
    public final TracksSummaryAdapter adapter = new TracksSummaryAdapter();
    public ListView listView;
    public View progressBar;
    /**
     * Kept on the instance, so a view made again for the same fragment starts on the last chosen
     * period.
     */
    public TrackSummaryType summaryType = TrackSummaryType.Days;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tracks_summary_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and progress bar are looked up before load runs, since load uses both.
        listView = getListView();
        progressBar = view.findViewById(R.id.tracks_summary_progress);
        setListAdapter(adapter);
        ComposeView titleBar = view.findViewById(R.id.titleBar);
        if (titleBar != null) {
            // The back arrow closes this screen; the Kotlin function type needs Unit.INSTANCE as
            // the lambda's return value.
            TopBarKt.setupTopBar(titleBar, getString(R.string.summary), null, NavigationIconType.BACK, () -> {
                closeScreen();
                return Unit.INSTANCE;
            });
        }
        RadioGroup types = view.findViewById(R.id.tracks_summary_types);
        // The button is checked before the listener is attached, so this does not start a load;
        // the explicit load below does.
        types.check(buttonOf(summaryType));
        types.setOnCheckedChangeListener((group, checkedId) -> load(typeOf(checkedId)));
        load(summaryType);
    }

    /** Hides the list and groups the tracks again by the given period. */
    public void load(TrackSummaryType type) {
        summaryType = type;
        // The old loader's link to this fragment is cleared before it is cancelled, so only the
        // newest loader refers to the fragment.
        stopLoader();
        // INVISIBLE keeps the list's space in the layout while the progress bar shows.
        listView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loader = new TracksSummaryLoader(requireContext());
        loader.fragment = this;
        loader.execute(type);
    }

    private void stopLoader() {
        if (loader != null) {
            loader.fragment = null;
            loader.cancel();
            loader = null;
        }
    }

    private static int buttonOf(TrackSummaryType type) {
        switch (type) {
            case Weeks: return R.id.tracks_summary_weeks;
            case Months: return R.id.tracks_summary_months;
            case Seasons: return R.id.tracks_summary_seasons;
            default: return R.id.tracks_summary_days;
        }
    }

    /**
     * An unknown id falls back to Days, just as buttonOf maps any other type to the days button.
     * Months goes to tracks_summary_months and back to Months.
     */
    private static TrackSummaryType typeOf(int buttonId) {
        if (buttonId == R.id.tracks_summary_weeks) return TrackSummaryType.Weeks;
        if (buttonId == R.id.tracks_summary_months) return TrackSummaryType.Months;
        if (buttonId == R.id.tracks_summary_seasons) return TrackSummaryType.Seasons;
        return TrackSummaryType.Days;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Bundle args = new Bundle();
        // The ids go under "filter_ids", which the tracks list reads to show only these tracks.
        args.putIntegerArrayList("filter_ids", adapter.getItem(position).trackIds);
        openFragment(requireActivity(), TracksSearchFromSummary.class, args);
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view goes, so no loader is left tied to a fragment without a list.
        stopLoader();
        super.onDestroyView();
    }
}
