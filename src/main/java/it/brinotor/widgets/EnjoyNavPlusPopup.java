/*
 * Set the type and both listeners before showOnView. Each call builds a new text balloon and popup
 * and returns the popup, so the caller can dismiss it. The type is passed back unchanged to the
 * click listener; its values are not read here.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Small balloon shown next to a locked option: it says the option needs the subscription, and a
 * tap on it hands over to the listener (which opens the purchase dialog) and closes it.
 */
public class EnjoyNavPlusPopup {

	public interface OnClickListener {
		void onEnjoyNavPlusPopupClicked(Context context, int popupType);
	}

	private int type;
	private OnClickListener onClickListener;
	private PopupWindow.OnDismissListener dismissListener;

	public void setType(int type) {
		this.type = type;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.onClickListener = listener;
	}

	public void setDimissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public PopupWindow showOnView(View anchor) {
		Context context = anchor.getContext();
		TextView text = new TextView(context);
		text.setText(R.string.buy_nav_plus);
		text.setTextColor(context.getResources().getColor(android.R.color.white));
		text.setBackgroundColor(context.getResources().getColor(R.color.common_blue));
		// 12 dp of padding in pixels; at density 2.0 this gives 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		// Focusable is true, so the popup takes focus while shown; with outside touches on, a tap
		// outside dismisses it.
		final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		if (dismissListener != null) {
			popup.setOnDismissListener(dismissListener);
		}
		text.setOnClickListener(v -> {
			if (onClickListener != null) {
				onClickListener.onEnjoyNavPlusPopupClicked(context, type);
			}
			// Dismissed even without a click listener, and dismissing also fires the dismiss
			// listener.
			popup.dismiss();
		});
		popup.showAsDropDown(anchor);
		return popup;
	}
}
