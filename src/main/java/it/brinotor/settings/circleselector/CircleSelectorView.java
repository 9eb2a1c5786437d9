/*
 * Builds one selector circle in code: an oval GradientDrawable behind the item's icon, sized in
 * density-independent units, with the name underneath. The view keeps that drawable so refresh can
 * recolour it whenever the item's selection changes.
 */
package it.brinotor.settings.circleselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One circle of the selector: the item's icon in a circle that is filled while the item is
 * selected, with its name below.
 */
public class CircleSelectorView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(0, 120, 200);
    private static final int UNSELECTED_COLOR = Color.rgb(200, 200, 200);

    public final CircleItem item;
    public final ImageView icon;
    public final TextView name;
    private final GradientDrawable circle = new GradientDrawable();

    public CircleSelectorView(Context context, CircleItem item) {
        super(context);
        this.item = item;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 72 dp in pixels, truncated: at density 2.0 the circle is 144 px wide and the padding 144
        // / 8 = 18 px.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        int padding = size / 8;

        circle.setShape(GradientDrawable.OVAL);
        icon = new ImageView(context);
        // The drawable is the icon's background, so changing its colour in refresh repaints the
        // circle without a new drawable.
        icon.setBackground(circle);
        icon.setPadding(padding, padding, padding, padding);
        // With no icon the circle is still drawn, just empty.
        if (item.getIconRes() != null) {
            icon.setImageResource(item.getIconRes());
        }
        addView(icon, new LayoutParams(size, size));

        name = new TextView(context);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        name.setText(item.getName());
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(padding, padding, padding, padding);
        // Run once here so an item that starts selected is drawn filled from the start.
        refresh();
    }

    /** Shows the item's selected flag. */
    public void refresh() {
        circle.setColor(item.isSelected() ? SELECTED_COLOR : UNSELECTED_COLOR);
        setSelected(item.isSelected());
    }
}
