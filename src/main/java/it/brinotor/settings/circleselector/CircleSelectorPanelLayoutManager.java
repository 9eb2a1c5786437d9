/*
 * Binds the panel to a controller that owns the item list: refresh builds one circle per item and
 * gives each circle its tap and long-press handlers, and every reorder is followed by
 * sortActivities so the controller's list matches the panel order. refresh is the only place
 * handlers are set, so it must run again after the items change.
 */
package it.brinotor.settings.circleselector;

import java.util.ArrayList;

/**
 * Fills the panel from the controller's items and handles the user's touches: a tap selects or
 * unselects an item, a long press moves it to the first place. After each change the controller
 * sorts its items to the panel's order.
 */
public class CircleSelectorPanelLayoutManager {

    public interface Controller {
        /** The items shown, a list of CircleItem the controller keeps. */
        ArrayList getActivities();

        /** Orders the controller's items as the panel shows them. */
        void sortActivities();
    }

    public final CircleSelectorPanelLayout panelLayout;
    public final Controller controller;

    public CircleSelectorPanelLayoutManager(CircleSelectorPanelLayout panelLayout, Controller controller) {
        this.panelLayout = panelLayout;
        this.controller = controller;
    }

    /** Shows the controller's current items and gives each its place in the panel's order. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        // The controller's raw list is cast unchecked; an element that is not a CircleItem fails
        // when its circle is built.
        panelLayout.setItems((ArrayList<CircleItem>) controller.getActivities());
        for (final CircleSelectorView view : panelLayout.circleViews) {
            view.setOnClickListener(v -> {
                // Selection lives on the item; view.refresh only recolours the circle.
                view.item.setSelected(!view.item.isSelected());
                view.refresh();
            });
            view.setOnLongClickListener(v -> {
                panelLayout.moveView(view, 0);
                controller.sortActivities();
                return true;
            });
        }
        controller.sortActivities();
    }
}
