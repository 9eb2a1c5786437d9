/*
 * Header strip for an object's info screen that inflates a fixed layout and fills a name label, a
 * category label, a separator, a distance label and an icon from the public fields. The
 * five-argument constructor stores the fields and then runs initViews before updateViews, because
 * updateViews only touches views that initViews has looked up and skips the ones that are null.
 * Distance runs from the application's last known location to (coordX, coordY) through a native
 * call, and without a location the distance and separator are hidden. The icon comes from
 * iconResource in updateViews or from a URL that Glide loads in setIconAsync.
 */
package it.brinotor.quickInfo.header.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.FormattingUtils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;

import uv.middleware.UVResource;

public class ObjectInfoHeaderNameView extends ConstraintLayout {
    /**
     * The label text and icon change only when updateViews is called again after these fields are
     * set.
     */
    public String name;
    public String category;
    public UVResource iconResource;
    public int coordX;
    public int coordY;

    public final Context context;

    public AppCompatTextView nameLabel;
    public AppCompatTextView categoryLabel;
    public AppCompatTextView separatorLabel;
    public AppCompatTextView distanceLabel;
    public AppCompatImageView objectImage;
    public AppCompatImageView accessoryImage;

    public ObjectInfoHeaderNameView(Context context) {
        super(context);
        this.context = context;
    }

    public ObjectInfoHeaderNameView(Context context, String name, String category, int x, int y) {
        this(context);

        // With no icon resource, updateViews leaves the image alone until a caller sets one or
        // calls setIconAsync.
        this.iconResource = null;
        this.name = name;
        this.category = category;
        this.coordX = x;
        this.coordY = y;

        initViews();
        updateViews();
    }

    public final void updateViews() {
        if (nameLabel != null)
            nameLabel.setText(name);

        if (categoryLabel != null) {
            String separatorText;
            // Category must be non-null here. A category that matches the name when case is
            // ignored, such as name "Marina" with category "marina", is hidden along with its
            // separator.
            if (category.isEmpty() || category.equalsIgnoreCase(name)) {
                categoryLabel.setVisibility(View.GONE);
                if (separatorLabel != null)
                    separatorLabel.setVisibility(View.GONE);
            } else {
                categoryLabel.setText(category);
                separatorText = " " + context.getResources().getString(R.string.dot_separator) + " ";
                separatorLabel.setText(separatorText);
            }
        }

        if (distanceLabel != null) {
            // Float.MIN_VALUE, the smallest positive float, means "no distance". It is replaced
            // only when a location exists and the native call returns.
            float distance = Float.MIN_VALUE;
            if (BrinotorApplication.navLocationManager != null && BrinotorApplication.navLocationManager.hasValidLocation()) {
                Point myLoc = BrinotorApplication.navLocationManager.getLastLocationPoint();
                if (myLoc != null) {
                    Point mLocation = new Point(coordX, coordY);
                    // The native result is multiplied by 1.8522700032 and then by 1000, so a
                    // result of 1.0 becomes about 1852.27 metres.
                    double dist = NavManager.syncGetDistance(myLoc.x,myLoc.y,mLocation.x, mLocation.y);
                    // converted to metres
                    distance = (float)( dist * 1.8522700032 * 1000.0);
                }
            }
            // Hiding the separator here as well means it can show only when both a category and a
            // distance are displayed.
            if (distance == Float.MIN_VALUE) {
                separatorLabel.setVisibility(View.GONE);
                distanceLabel.setVisibility(View.GONE);
            } else {
                distanceLabel.setText(FormattingUtils.formatDistanceMeters(getContext(),distance, SettingsData.getInstance()));
            }
        }

        if (iconResource != null && objectImage != null) {
            objectImage.setImageBitmap(iconResource.decodeDpiBitmap(context));
            objectImage.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews() {
        View.inflate(context, R.layout.object_info_name_layout, this);

        setBackgroundColor(context.getResources().getColor(R.color.common_primary_background));

        // getDimension returns pixels as a float, truncated here. The top, left and right use
        // header_standard_margin and the bottom uses posidonia_spacing_8.
        int leftMargin = (int) context.getResources().getDimension(R.dimen.header_standard_margin);
        int rightMargin = leftMargin;
        int topMargin = leftMargin;
        int bottomMargin = (int) context.getResources().getDimension((R.dimen.posidonia_spacing_8));
        setPadding(leftMargin, topMargin, rightMargin, bottomMargin);

        // A lookup returns null when the inflated layout lacks that id, so the other methods check
        // before use.
        nameLabel = this.findViewById(R.id.object_info_name_label);
        categoryLabel = this.findViewById(R.id.object_info_category_label);
        separatorLabel = this.findViewById(R.id.object_info_separator_label);
        distanceLabel = this.findViewById(R.id.object_info_distance_label);
        objectImage = this.findViewById(R.id.object_info_image);
        accessoryImage = this.findViewById(R.id.accessory_image);
    }

    public void setIconAnimation(Animation animation) {
        if (objectImage != null) {
            objectImage.startAnimation(animation);
        }
    }

    public void setIconAsync(String url) {
        // There is no null check on objectImage, so initViews must have run first. The same
        // drawable is shown while loading and if the load fails.
        objectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.progress_animation)
                .centerCrop()
                .error(R.drawable.progress_animation)
                .into(objectImage);
        objectImage.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int colorResId) {
        if (nameLabel != null) {
            try {
                // An unknown resource id throws NotFoundException, which is swallowed, so the
                // label keeps its current colour.
                int color = getResources().getColor(colorResId);
                nameLabel.setTextColor(color);
            } catch (Resources.NotFoundException e) {
                // Nothing to do.
            }
        }
    }
}
