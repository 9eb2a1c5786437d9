package it.brinotor.quickInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

import uv.middleware.UVResource;

/**
 * A popup row of the icons a marker may switch to; a tap on one hands it to the listener and
 * closes the popup.
 */
public class PinIconSelector extends PopupWindow
{
	public static interface OnChoosenListener {
		void onChoosen(UVResource icon);
	}

	public PinIconSelector(Context context, List<UVResource> icons, final OnChoosenListener listener) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final LinearLayout row = (LinearLayout) getContentView();
		for (final UVResource icon : icons) {
			final ImageView image = new ImageView(context);
			image.setImageBitmap(icon.decodeDpiBitmap(context));
			image.setContentDescription(icon.getIdName());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					listener.onChoosen(icon);
				}
			});
			row.addView(image);
		}
	}
}
