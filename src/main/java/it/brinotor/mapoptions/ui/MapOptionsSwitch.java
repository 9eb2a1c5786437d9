/*
 * Builds a labelled toggle row from XML attributes. The constructor reads a title, an optional
 * icon and an optional subtext from the styled attributes, inflates a fixed layout into itself,
 * and binds the four child views, which are exposed as public fields and getters. Each optional
 * part whose attribute is absent is hidden with GONE. setEnabled passes the enabled state to every
 * child and dims them to half opacity, and setSwitchValue sets the toggle's checked state.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import it.brinotor.resources.R;

public class MapOptionsSwitch extends LinearLayout {
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtext;
    public final SwitchCompat toggle;

    public MapOptionsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapOptionsSwitch, 0, 0);

        String title = typedArray.getString(R.styleable.MapOptionsSwitch_optionSwitchTitle);
        Drawable icon = null;

        // If getDrawable throws NotFoundException, the raw resource id is read and loaded through
        // VectorDrawableCompat with the current theme. An id of -1 means the attribute is absent,
        // so icon stays null and the image view is hidden below.
        try {
            icon = typedArray.getDrawable(R.styleable.MapOptionsSwitch_optionSwitchIcon);
        } catch (Resources.NotFoundException ex) {
            // Fall back to loading the icon as a vector drawable
            int drawableID = typedArray.getResourceId(R.styleable.MapOptionsSwitch_optionSwitchIcon, -1);
            if (drawableID != -1) {
                Resources resources = getResources();
                icon = VectorDrawableCompat.create(resources, drawableID, getContext().getTheme());
            }
        }
        String subtitle = typedArray.getString(R.styleable.MapOptionsSwitch_optionSwitchSubtext);
        // All attribute values are copied into locals before this point, because the TypedArray
        // must not be read after recycle.
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout. This
        // must run before the findViewById calls below, or they find nothing.
        inflater.inflate(it.brinotor.singleAppMarineLakesHD.R.layout.map_options_switch, this, true);
        this.titleText = findViewById(it.brinotor.singleAppMarineLakesHD.R.id.map_options_switch_text);
        titleText.setText(title);

        this.subtext = findViewById(it.brinotor.singleAppMarineLakesHD.R.id.map_options_switch_subtext);
        if (subtitle != null) {
            subtext.setVisibility(View.VISIBLE);
            subtext.setText(subtitle);
        } else
            subtext.setVisibility(View.GONE);

        // The local Drawable named icon shadows the field, so this.icon is the ImageView. The
        // drawable is set as its background, not as its image source.
        this.icon = findViewById(it.brinotor.singleAppMarineLakesHD.R.id.map_options_switch_icon);
        if (icon != null) {
            this.icon.setBackground(icon);
            this.icon.setVisibility(VISIBLE);
        } else
            this.icon.setVisibility(GONE);

        this.toggle = findViewById(it.brinotor.singleAppMarineLakesHD.R.id.map_options_switch);
    }

    public ImageView getImageView() {
        return icon;
    }

    public SwitchCompat getSwitch() {
        return toggle;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        icon.setEnabled(enabled);
        titleText.setEnabled(enabled);
        toggle.setEnabled(enabled);
        subtext.setEnabled(enabled);
        // Enabled gives alpha 1 and disabled gives 0.5, applied the same way to all four children.
        icon.setAlpha(enabled ? 1f : 0.5f);
        titleText.setAlpha(enabled ? 1f : 0.5f);
        toggle.setAlpha(enabled ? 1f : 0.5f);
        subtext.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setSwitchValue(boolean value) {
        toggle.setChecked(value);
    }
}
