/*
 * Wraps a ConstraintLayout row holding a name text, a subtitle text and a CircleImageView
 * thumbnail; bind fills these from the view tree, and when a child is missing it reports it and
 * returns null instead of throwing, so callers must check the result before use.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.CircleImageView;

import unnamed.ErrorReporter;

public final class CircleImageTitleSubtitleBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView name;

    public final TextView subTitle;

    public final CircleImageView thumb;

    public CircleImageTitleSubtitleBinding(ConstraintLayout rootView, TextView name, TextView subTitle,
            CircleImageView thumb) {
        this.rootView = rootView;
        this.name = name;
        this.subTitle = subTitle;
        this.thumb = thumb;
    }

    public static CircleImageTitleSubtitleBinding bind(View view) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even when every child exists.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(view, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.thumb;
            CircleImageView thumb = ViewBindings.findChildViewById(view, id);
            if (thumb == null) {
                break missingId;
            }

            return new CircleImageTitleSubtitleBinding(root, name, subTitle, thumb);
        }
        // On failure id still holds the last id tried; e.g. with name and sub_title found but
        // thumb absent, the report names the thumb id.
        String missingId = view.getResources().getResourceName(id);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // The caller receives no binding here and must handle the null result itself.
        return null;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
