/*
 * Inflates or binds a ConstraintLayout screen that holds a ComposeView and a WebView; both inflate
 * overloads end in bind, which looks each child up by id and throws naming the first one missing.
 */
package it.brinotor.resources.databinding;

import android.webkit.WebView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class DeviceLimitFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ComposeView composeView;

    public final WebView webView;

    public DeviceLimitFragmentBinding(ConstraintLayout rootView,
            ComposeView composeView, WebView webView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceLimitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching, so the inflated root carries no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceLimitFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while still letting parent supply layout
        // params; attaching is done below by addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.device_limit_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceLimitFragmentBinding bind(@NonNull View rootView) {
        // id tracks the lookup under way; e.g. compose_view found but web_view absent leaves id at
        // web_view, which the thrown message then names.
        int id;
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after both children are found.
            return new DeviceLimitFragmentBinding((ConstraintLayout) rootView, composeView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
