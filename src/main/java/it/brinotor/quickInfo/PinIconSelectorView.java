/*
 * Compact view showing the currently chosen marker icon. Tapping it opens a PinIconSelector
 * dropdown of the other choosable icons, and a pick there replaces the shown icon and is passed on
 * to the registered OnIconSelectedListener. setIconsChooseable leaves out the icon selected at
 * call time, so set the current icon first.
 */
package it.brinotor.quickInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.Arrays;

import uv.middleware.UVResource;

public class PinIconSelectorView extends LinearLayout implements View.OnClickListener, PinIconSelector.OnChoosenListener
{
	public ArrayList choosableIcons;
	/**
	 * Also gates the dropdown: while it is null, taps only log.
	 */
	public UVResource selectedIcon;
	public OnIconSelectedListener iconSelectedListener;
	
	protected PinIconSelectorView() {
		super(null);
	}

	public PinIconSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The whole view is its own tap target, handled by onClick below.
		setOnClickListener(this);
	}
	
	@Override
	public final void onClick(final View view) {
		if (this.selectedIcon != null) {
			GRMNLog.Companion.d("PinIconSelectorView", "Showing PinIconSelector");
			// The dropdown is anchored under this view; choosing an icon calls back onChoosen
			// here.
			new PinIconSelector(getContext(), this.choosableIcons, this).showAsDropDown(this);
			return;
		}
		GRMNLog.Companion.d("PinIconSelectorView", "Can not show PinIconSelector [selectedIconPath = " + this.selectedIcon + "; iconsChoosable = " + this.choosableIcons + "]");
	}
	
	public interface OnIconSelectedListener
	{
		void onIconSelected(UVResource icon);
	}

	/** The icon picked in the selector becomes the selected one, and the listener hears of it. */
	@Override
	public void onChoosen(UVResource icon) {
		setIconSelected(icon);
		if (this.iconSelectedListener != null) {
			this.iconSelectedListener.onIconSelected(icon);
		}
	}
	
	 /**
	  * Needs an icon to have been selected; with none, reading its id name fails.
	  */
	 public String getIconSelected() {
        return this.selectedIcon.getIdName();
    }
	
	 public UVResource getSelectedIcon() {
        return this.selectedIcon;
    }
	 
	 /**
	  * Swaps whatever child is shown for one image of the new icon; the choosable list is not
	  * updated.
	  */
	 public void setIconSelected(final UVResource iconPath) {
	        this.selectedIcon = iconPath;
	        removeAllViews();
	        final ImageView image = new ImageView(this.getContext());
	        image.setImageBitmap(iconPath.decodeDpiBitmap(this.getContext()));
	        addView(image);
	    }
	 
	  public void setIconsChooseable(final UVResource[] values) {
	        final ArrayList list = new ArrayList(Arrays.asList(values));
	        if (this.selectedIcon != null) {
	            // Drops every entry equal to the selected icon. Example: [A, B, A] with A selected
	            // leaves [B].
	            list.removeAll(Arrays.asList(new UVResource[] { this.selectedIcon }));
	            this.choosableIcons = list;
	        } else {
	            this.choosableIcons = list;
	        }
	    }
	
	public void setOnIconSelectedListener(final OnIconSelectedListener iconSelectedListener) {
        this.iconSelectedListener = iconSelectedListener;
    }
}
