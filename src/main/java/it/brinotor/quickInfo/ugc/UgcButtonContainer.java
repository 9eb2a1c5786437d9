/*
 * Abstract base for dialog activities that contain buttons. It gathers every Button under a
 * container view, depth first, and in onCreate it attaches a window-insets listener to the root
 * content view that subclasses fill.
 */
package it.brinotor.quickInfo.ugc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.view.ViewCompat;

import it.brinotor.hd.DialogActivity;

import java.util.ArrayList;

import unnamed.CoroutineHelper;

public abstract class UgcButtonContainer extends DialogActivity {

    public static final int DEFAULT_VALUE = 0;

    /* Given a root container, find all Button contained in it, recursively */
    public static void collectButtons(ViewGroup container, ArrayList<Button> collector)
    {
        // Each ViewGroup child is searched fully before its next sibling, so buttons come out in
        // layout order. For example, a row holding two buttons followed by a lone button yields
        // the row's two buttons first.
        final int total = container.getChildCount();

        for (int iI = 0; iI < total; ++iI)
        {
            final View subview = container.getChildAt(iI);

            if (subview instanceof ViewGroup)
            {
                collectButtons((ViewGroup)subview, collector);
            }
            else if (subview instanceof Button)
            {
                collector.add((Button)subview);
            }
        }
    }

    /* All Buttons inside the container with the given id (none when the layout lacks it) */
    public final ArrayList<Button> getButtons(int containerId)
    {
        final ArrayList<Button> collector = new ArrayList<>();
        // A view with that id that is not a ViewGroup also yields an empty list.
        final View container = findViewById(containerId);
        if (container instanceof ViewGroup)
        {
            collectButtons((ViewGroup) container, collector);
        }
        return collector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the root that receives whatever content view a subclass sets
        // later with setContentView.
        final View view = this.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(view, new CoroutineHelper(7));
    }
}
