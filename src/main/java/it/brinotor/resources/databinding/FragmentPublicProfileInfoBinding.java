package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Combines one text view with two nested bindings for the activities and boat sections.
 */
public final class FragmentPublicProfileInfoBinding implements ViewBinding {
    public final TextView text;

    /**
     * A binding of its own rather than a view, so its children are reached through it.
     */
    public final ProfileActivitiesBinding activities;

    public final ProfileBoatBinding boat;

    /**
     * The scroll view root is not stored; the nested bindings are kept as given.
     */
    public FragmentPublicProfileInfoBinding(NestedScrollView rootView,
            TextView text, ProfileActivitiesBinding activities,
            ProfileBoatBinding boat) {
        this.text = text;
        this.activities = activities;
        this.boat = boat;
    }
}
