/*
 * Focus listener whose owner is cast according to the index; only 2 acts, and the owner must then
 * be a fishing range row.
 */
package unnamed;

import android.view.View;

import it.brinotor.mapoptions.ui.MapOptionsFishingRangesInnerLayout;

/**
 * Focus listeners chosen by number: 2 a fishing range's name field (owner: its row) tells the row's name listener
 * when it gets the focus, and shows the name as the row's label when it loses it.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    private final Object owner;
    private final int index;

    public FocusChangeHandler(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (index == 2) {
            MapOptionsFishingRangesInnerLayout row = (MapOptionsFishingRangesInnerLayout) owner;
            if (hasFocus) {
                // With no name listener set, gaining focus does nothing; the row's id tells the
                // listener which range has focus.
                if (row.nameListener != null) row.nameListener.onNameFocused(row.rangeId);
            } else {
                // Losing focus refreshes the label whether or not the name changed.
                row.refreshLabel();
            }
        }
    }
}
