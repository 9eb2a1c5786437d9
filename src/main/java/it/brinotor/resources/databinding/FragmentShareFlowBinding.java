/*
 * Binds a LinearLayout screen with three required children: the share_container frame, a
 * ComposeView with id share_flow_title_bar, and the content_frame frame; bind checks them in that
 * order and throws naming the first one not found.
 */
package it.brinotor.resources.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class FragmentShareFlowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout container;

    public final ComposeView composeView;

    public final FrameLayout contentFrame;

    public FragmentShareFlowBinding(LinearLayout rootView,
            FrameLayout container, ComposeView composeView,
            FrameLayout contentFrame) {
        this.rootView = rootView;
        this.container = container;
        this.composeView = composeView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShareFlowBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the failure path names the right view; e.g. with both
        // frames present but the title bar absent, the block exits at share_flow_title_bar and the
        // message names that id.
        int id;
        missingId: {
            id = R.id.share_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.share_flow_title_bar;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all three lookups succeed; a root of another
            // type then throws ClassCastException.
            return new FragmentShareFlowBinding((LinearLayout) rootView, container, composeView, contentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
