/*
 * Builds a dialog from a layout whose root must be a ViewGroup, and inserts one inflated button
 * per action at the front of that root. Each button's click dismisses the dialog and then reports
 * its action to the public listener. setAnchor only forwards to onContentReady, and onContentReady
 * and onItemBound are empty here, left for subclasses to fill.
 */
package it.brinotor.widgets.handset;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import it.brinotor.menu.MenuCommand;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * A sheet of action buttons. Each action inflates its own button layout; the buttons go first in
 * the sheet layout's root, in order. A press closes the sheet and tells the listener.
 */
public class ActionSheet extends Dialog {

	public interface OnActionClickListener {
		void onActionClick(BaseAction action);
	}

	public abstract static class BaseAction {
		public final MenuCommand command;
		public final String text;

		public BaseAction(MenuCommand command, String text) {
			this.command = command;
			this.text = text;
		}

		/** The button layout: a TextView (or Button) at its root. */
		public abstract int getLayout();
	}

	/** A line of text in black, as a heading above the other actions. */
	public static class BlackAction extends BaseAction {
		public BlackAction(MenuCommand command, String text) {
			super(command, text);
		}

		@Override
		public int getLayout() {
			return R.layout.actionsheet_black_button;
		}
	}

	/**
	 * The caller sets this after construction. While it is null, a press only closes the sheet.
	 */
	public OnActionClickListener listener;
	protected final View contentView;

	/**
	 * @param atBottom true for a full-width sheet at the bottom of the screen.
	 */
	public ActionSheet(Context context, BaseAction[] actions, int theme, int layoutId, boolean atBottom) {
		super(context, theme);
		// This must come before setContentView, because Android rejects window features requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		ViewGroup items = (ViewGroup) contentView;
		for (int i = 0; i < actions.length; i++) {
			final BaseAction action = actions[i];
			// Inflating against items without attaching gives the button that root's layout params
			// and leaves its position to addView below. Each action layout's root must be a
			// TextView, or this cast fails.
			TextView button = (TextView) LayoutInflater.from(context).inflate(action.getLayout(), items, false);
			button.setText(action.text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onActionClick(action);
					}
				}
			});
			// Index i puts the actions first and in array order, ahead of any children the layout
			// already has. For example, with two actions, a child the layout held at 0 ends up at
			// 2.
			items.addView(button, i);
		}
		setContentView(contentView);
		if (atBottom) {
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Points the sheet at a view of the screen below it.
	 */
	public void setAnchor(View anchorView) {
		onContentReady(anchorView);
	}

	/** Called with the anchor once set. */
	public void onContentReady(View anchorView) {
	}

	/** Called with an anchor inside a list item and its vertical offset. */
	public void onItemBound(View anchorView, int offsetY) {
	}
}
