/*
 * Lays the selector's circles out in a three-column grid and keeps their order in circleViews, the
 * one list that every change edits before the grid's children are rebuilt from it.
 */
package it.brinotor.settings.circleselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of circles, three a row. circleViews holds them in their shown order.
 */
public class CircleSelectorPanelLayout extends GridLayout {

    public final ArrayList<CircleSelectorView> circleViews = new ArrayList<>();

    public CircleSelectorPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /** Shows one circle per item, in the items' order. */
    public void setItems(List<? extends CircleItem> items) {
        // Old views are dropped along with any listeners set on them;
        // CircleSelectorPanelLayoutManager.refresh sets new ones after this.
        circleViews.clear();
        for (CircleItem item : items) {
            circleViews.add(new CircleSelectorView(getContext(), item));
        }
        relayout();
    }

    /** Moves view to index among the circles. */
    public void moveView(CircleSelectorView view, int index) {
        // A view not in the list leaves the order and the grid unchanged; index counts positions
        // after the view has been taken out.
        if (circleViews.remove(view)) {
            circleViews.add(index, view);
            relayout();
        }
    }

    /** The circle showing item, or null when it has none. */
    public CircleSelectorView findViewForItem(CircleItem item) {
        for (CircleSelectorView view : circleViews) {
            // Matches by identity, so an equal but distinct item finds no view.
            if (view.item == item) {
                return view;
            }
        }
        return null;
    }

    private void relayout() {
        // Removing and re-adding every child is what makes the grid follow the list's order: five
        // circles fill a row of three and a row of two.
        removeAllViews();
        for (CircleSelectorView view : circleViews) {
            addView(view);
        }
    }
}
