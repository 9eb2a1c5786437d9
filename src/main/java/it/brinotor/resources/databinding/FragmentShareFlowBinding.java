package it.brinotor.resources.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds two FrameLayouts and a Compose host under a LinearLayout root.
 */
public final class FragmentShareFlowBinding implements ViewBinding {
    public final FrameLayout container;

    public final ComposeView composeView;

    /**
     * A separate FrameLayout from container; the two must not be swapped, as both share one type.
     */
    public final FrameLayout contentFrame;

    /**
     * Argument order is container, composeView, contentFrame; swapping the two frames still
     * compiles.
     */
    public FragmentShareFlowBinding(LinearLayout rootView,
            FrameLayout container, ComposeView composeView,
            FrameLayout contentFrame) {
        this.container = container;
        this.composeView = composeView;
        this.contentFrame = contentFrame;
    }
}
