/*
 * Wraps a UserActivity as a circle selector item: its localized label is the title, its selected
 * flag is copied into a mutable field, and its name picks an icon resource. The item orders by
 * sortOrder, which lets the list be sorted into panel order.
 */
package it.brinotor.settings.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.brinotor.settings.circleselector.CircleItem;
import it.brinotor.singleAppMarineLakesHD.R;

public class NavActivity implements Comparable, CircleItem {

    public final UserActivity userActivity;
    public final String title;
    public final Integer iconRes;

    /**
     * Starts from the record's flag but changes independently; the record itself is left as it
     * was.
     */
    public boolean selected;
    /**
     * Null until something assigns it, and compareTo needs it set on both items being compared.
     */
    public Integer sortOrder;

    public NavActivity(final UserActivity userActivity) {

        this.userActivity = userActivity;
        selected = userActivity.isSelected;
        title = userActivity.localizedLabel;

        Integer icon = null;
        String name = userActivity.name;
        // The name must not be null, because a switch on a null String throws; a name with no
        // matching case leaves iconRes null.
        switch (name) {
            case "sailing":
                icon = R.drawable.activity_sailing;
                break;
            case "powerboating":
                icon = R.drawable.activity_powerboating;
                break;
            case "fishing":
                icon = R.drawable.activity_fishing;
                break;
            case "diving":
                icon = R.drawable.activity_diving;
                break;
            case "kayaking":
                icon = R.drawable.activity_kayaking;
                break;
            case "icefishing":
                icon = R.drawable.activity_ice_fishing;
                break;
        }
        iconRes = icon;
    }

    @Override
    public final String getName() {
        return title;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public final Integer getIconRes() {
        return iconRes;
    }

    /** The icon as a drawable, or null when the activity has none. */
    public final Drawable getIcon(Context context) {
        // ContextCompat resolves the drawable against the given context, so theme-dependent
        // resources follow that context.
        return iconRes == null ? null : ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public final int compareTo(Object another) {
        // The argument must be a NavActivity or the cast throws; orders 1 and 3 give a negative
        // result, so the item with order 1 sorts first.
        return sortOrder.compareTo(((NavActivity)another).sortOrder);
    }

}
