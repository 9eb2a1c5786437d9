package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a title text view and a recycler view under a ConstraintLayout root.
 */
public final class FragmentShareWithBinding implements ViewBinding {
    public final TextView title;

    public final RecyclerView recyclerView;

    /**
     * Unlike the other bindings here, the title comes before the root argument; callers must keep
     * that order.
     */
    public FragmentShareWithBinding(TextView title, ConstraintLayout rootView,
            RecyclerView recyclerView) {
        this.title = title;
        this.recyclerView = recyclerView;
    }
}
