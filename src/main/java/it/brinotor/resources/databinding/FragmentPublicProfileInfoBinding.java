/*
 * Groups a NestedScrollView root, one text view and two nested bindings for the activities and
 * boat sections; with no bind or inflate method, the caller must build each part and pass it to
 * the constructor.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class FragmentPublicProfileInfoBinding implements ViewBinding {
    private final NestedScrollView rootView;

    public final TextView text;

    public final ProfileActivitiesBinding activities;

    public final ProfileBoatBinding boat;

    public FragmentPublicProfileInfoBinding(NestedScrollView rootView,
            TextView text, ProfileActivitiesBinding activities,
            ProfileBoatBinding boat) {
        this.rootView = rootView;
        this.text = text;
        this.activities = activities;
        this.boat = boat;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
