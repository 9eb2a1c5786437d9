/*
 * Builds one row view for a GeoItems entry. The constructor inflates quickinfo_cell into itself
 * and fills it from the item and the CellViewSetupData. The setup data gives the reference
 * position for the distance, the checked listener, and the flags for text size and check boxes.
 * setupMoreOptions can be called afterwards to store a menu listener and show the check box.
 */
package it.brinotor.quickInfo;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.common.FormattingUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.MoreOptionsHelper;

/**
 * A row of the quick-info and favourites lists: the item's icon, name and category, the distance
 * from the setup's marker position, and in a selectable list a check box. An item that has info
 * to show is openable.
 */
public class CellView extends LinearLayout {
    public final Activity activity;
    public final GeoItems item;
    public final QuickInfoAdapter adapter;
    public final CellViewSetupData setupData;
    public final boolean flipped;
    public final View container;
    public final CheckBox checkBox;
    /**
     * This is decided once, from QuickInfoHelper.canShowInfo at construction, and does not follow
     * later changes to the item.
     */
    public final boolean openable;
    public MoreOptionsHelper.MoreOptionsListener moreOptionsListener;

    /**
     * Added for an item with no info to show: once the row is laid out it takes its own taps, so
     * they do not open the item from the list.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener runs only on the first layout pass. It is removed from the container's
            // observer, so it has to be added there for the removal to take effect.
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            setClickable(true);
        }
    };

    public CellView(Activity activity, GeoItems item, int width, CellViewSetupData setupData, QuickInfoAdapter adapter) {
        this(activity, item, width, setupData, false, false, adapter);
    }

    public CellView(Activity activity, GeoItems item, int width, CellViewSetupData setupData, boolean large, boolean flipped, QuickInfoAdapter adapter) {
        super(activity);
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
        this.setupData = setupData;
        this.flipped = flipped;
        this.openable = QuickInfoHelper.canShowInfo(item);
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated layout becomes a child of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(activity).inflate(R.layout.quickinfo_cell, this, true);
        container = findViewById(R.id.quickinfo_cell_container);
        checkBox = findViewById(R.id.cbxEditCellView);

        TextView title = findViewById(R.id.quickinfo_cell_title);
        title.setText(item.getName());
        // The first rows of a selectable list, and lists without small text, use the larger text.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, large || !setupData.enabled ? 18 : 15);

        ImageView icon = findViewById(R.id.quickinfo_cell_icon);
        int iconRes = item.getIconResId();
        // Zero or negative means no bundled icon. An item that names an icon then gets an empty
        // image, and an item with neither keeps the layout's default icon.
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
        } else if (item.iconName != null) {
            icon.setImageDrawable(null);
        }

        TextView subtitle = findViewById(R.id.quickinfo_cell_subtitle);
        String category = item.getCategory();
        String distance = "";
        Point from = setupData.position;
        // With no reference position, the distance part stays empty.
        if (from != null) {
            distance = FormattingUtils.formatDistanceBetween(activity, SettingsData.getInstance().getDistanceUnits(),
                    item.getX(), item.getY(), from.x, from.y);
        }
        // Two spaces separate category and distance; with no category, the subtitle is the
        // distance alone.
        subtitle.setText(category == null || category.isEmpty() ? distance : category + "  " + distance);

        // The box's tag holds the item, so one listener shared by every row can tell which row a
        // box belongs to.
        checkBox.setVisibility(View.GONE);
        checkBox.setTag(item);
        // A flipped (edit) list shows the check boxes.
        if (setupData.selected && flipped) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(setupData.checkedListener);
        }
    }

    public GeoItems getItem() {
        return item;
    }

    /** In a checkable list the check box shows; the listener is told when a menu option is chosen. */
    public void setupMoreOptions(boolean checkable, MoreOptionsHelper.MoreOptionsListener listener) {
        moreOptionsListener = listener;
        // A false checkable leaves the box as the constructor set it; it does not hide a box
        // already shown for a flipped list.
        if (checkable) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(setupData.checkedListener);
        }
    }
}
