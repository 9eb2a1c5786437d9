package it.brinotor.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

import it.brinotor.common.DBUtils;
import it.brinotor.common.TrackItem;

/**
 * The timeline of a saved track, opened from the menu, search or quick info with the track's
 * "dbId": it shows the track's name.
 */
public class TimeLineTrackFragment extends Fragment {
    /** Identifiers of the photos removed in the gallery. */
    public static final Set<String> removedPhotosIdentifiers = new HashSet<>();

    public TrackItem track;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        layout.addView(title);
        Bundle args = getArguments();
        if (args != null && args.containsKey("dbId")) {
            track = DBUtils.getTrackItem(inflater.getContext(), args.getInt("dbId"));
        }
        title.setText(track != null && track.name != null ? track.name : "");
        return layout;
    }
}
