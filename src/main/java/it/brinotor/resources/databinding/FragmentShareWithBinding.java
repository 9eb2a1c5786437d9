/*
 * Inflates or binds a ConstraintLayout screen with a title text and a RecyclerView; both inflate
 * overloads route through bind, which looks up title then recycler_view and throws naming the
 * first missing id.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class FragmentShareWithBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView title;

    public final RecyclerView recyclerView;

    /**
     * The constructor takes the title before the root, unlike the field order, so callers must
     * pass arguments in this order; bind does so.
     */
    public FragmentShareWithBinding(TextView title, ConstraintLayout rootView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShareWithBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareWithBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the manual addView below then attaches it and
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_share_with, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShareWithBinding bind(@NonNull View rootView) {
        // e.g. title found but recycler_view absent leaves id at recycler_view, so the thrown
        // message names that id.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentShareWithBinding(title, (ConstraintLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
