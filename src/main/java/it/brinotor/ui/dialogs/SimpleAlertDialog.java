/*
 * Builds its whole view tree in code once, in prepare(). Texts, listeners and colour are kept in
 * public fields that callers fill through the chained setters or write directly. show() calls
 * setup(), which copies those fields into the views and hides each part whose text is null, so
 * changes made after show() only appear after setup() or updateButtons(). Each button's click
 * handler reads the listener fields at click time, so listeners can be swapped while the dialog is
 * open.
 */
package it.brinotor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Alert with a title, a message or a custom view, and up to three buttons: left (negative), center
 * and right (positive). A button press runs its listener, if any, and then closes the dialog.
 * Fields may be set directly; show() puts them on screen.
 */
public class SimpleAlertDialog extends Dialog {

	public interface OnLeftButtonClickListener {
		void onLeftButtonClick(SimpleAlertDialog dialog);
	}

	public interface OnRightButtonClickListener {
		void onRightButtonClick(SimpleAlertDialog dialog);
	}

	public interface OnCenterButtonClickListener {
		void onCenterButtonClick(SimpleAlertDialog dialog);
	}

	/** Keeps a button's own text colour. */
	public final int defaultButtonColor = 0;

	/**
	 * Shown only when non-null; setTitle and setTitleRes write here instead of touching the view.
	 */
	public CharSequence titleText;
	public CharSequence message;

	public CharSequence leftButtonText;
	public OnLeftButtonClickListener leftButtonListener;
	public CharSequence rightButtonText;
	public OnRightButtonClickListener rightButtonListener;
	/**
	 * Second right-button listener, in DialogInterface form; it runs after rightButtonListener and
	 * every setRightButton call clears it.
	 */
	public DialogInterface.OnClickListener rightButtonClickListener;
	public CharSequence centerButtonText;
	public OnCenterButtonClickListener centerButtonListener;
	/**
	 * Compared with defaultButtonColor in updateButtons; any other value, such as 0xFFFF0000,
	 * becomes the center button's text colour.
	 */
	public int centerButtonColor = defaultButtonColor;

	private LinearLayout root;
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView messageView;
	private FrameLayout customFrame;
	private Button leftButton;
	private Button centerButton;
	private Button rightButton;

	public SimpleAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// prepare() runs here, so customFrame, progressBar and the other views exist before any
		// setter touches them.
		prepare();
	}

	/**
	 * Builds the dialog's views once; later calls do nothing.
	 */
	public void prepare() {
		if (root != null) {
			return;
		}
		Context context = getContext();
		// Converts 20 dp to pixels, truncating. At density 2.0 this gives 40, so the sides and top
		// get 40 px, while the bottom and the message's top and bottom get 20.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		root.addView(progressBar);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		root.addView(messageView);

		// Holds the one custom view that setCustomView places between the message and the buttons.
		customFrame = new FrameLayout(context);
		root.addView(customFrame);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// The listener fields are read when the button is clicked, not when it is built, so later
		// setters take effect without rebuilding.
		leftButton = addButton(buttons, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftButtonListener != null) {
					leftButtonListener.onLeftButtonClick(SimpleAlertDialog.this);
				}
				// The dialog closes after the listener returns, so the listener still sees it
				// open.
				dismiss();
			}
		});
		centerButton = addButton(buttons, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (centerButtonListener != null) {
					centerButtonListener.onCenterButtonClick(SimpleAlertDialog.this);
				}
				dismiss();
			}
		});
		rightButton = addButton(buttons, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both right-button listeners run, in this order, only if both fields are set.
				// That can only happen through direct field writes, because each setter leaves one
				// of them null.
				if (rightButtonListener != null) {
					rightButtonListener.onRightButtonClick(SimpleAlertDialog.this);
				}
				if (rightButtonClickListener != null) {
					rightButtonClickListener.onClick(SimpleAlertDialog.this, BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The tree becomes the dialog's content once; later changes go into these views rather
		// than a new content view.
		setContentView(root);
	}

	private Button addButton(LinearLayout row, View.OnClickListener onClick) {
		Button button = new Button(getContext());
		button.setOnClickListener(onClick);
		// Width 0 with weight 1 makes the visible buttons share the row equally: one button fills
		// it, three get a third each, and GONE buttons take no share.
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Puts the title, message and buttons set so far on screen.
	 */
	public void setup() {
		// Builds the views if prepare() has not run yet; after the constructor this does nothing.
		prepare();
		titleView.setText(titleText);
		// A null title hides the view entirely (GONE), so the message moves up into its place.
		titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
		messageView.setText(message);
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
		updateButtons();
	}

	public void updateButtons() {
		showButton(leftButton, leftButtonText);
		showButton(rightButton, rightButtonText);
		showButton(centerButton, centerButtonText);
		if (centerButtonColor != defaultButtonColor) {
			centerButton.setTextColor(centerButtonColor);
		}
	}

	private static void showButton(Button button, CharSequence text) {
		button.setText(text);
		// Null text hides the button; if all three texts are null, the button row shows nothing.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void show() {
		// The fields are copied into the views on every show, so a dialog shown again after
		// dismissing displays its current fields.
		setup();
		super.show();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle to only store the text; it reaches the screen on the next
		// setup() or show().
		titleText = title;
	}

	public void setTitleRes(int titleId) {
		titleText = getContext().getText(titleId);
	}

	public SimpleAlertDialog setDialogTitle(int titleId) {
		setTitleRes(titleId);
		return this;
	}

	public void setMessage(CharSequence text) {
		message = text;
	}

	public void setMessage(int messageId) {
		message = getContext().getText(messageId);
	}

	public void setMessageRes(int messageId) {
		setMessage(messageId);
	}

	public SimpleAlertDialog setDialogMessage(int messageId) {
		setMessage(messageId);
		return this;
	}

	public SimpleAlertDialog setDialogMessage(CharSequence text) {
		message = text;
		return this;
	}

	public SimpleAlertDialog setLeftButton(CharSequence text, OnLeftButtonClickListener listener) {
		leftButtonText = text;
		leftButtonListener = listener;
		return this;
	}

	public SimpleAlertDialog setLeftButton(int textId, OnLeftButtonClickListener listener) {
		return setLeftButton(getContext().getText(textId), listener);
	}

	public SimpleAlertDialog setLeftButton(int textId) {
		return setLeftButton(textId, null);
	}

	public SimpleAlertDialog setRightButton(CharSequence text, OnRightButtonClickListener listener) {
		rightButtonText = text;
		rightButtonListener = listener;
		// Clears the DialogInterface listener so a button set here runs only the given listener.
		rightButtonClickListener = null;
		return this;
	}

	public SimpleAlertDialog setRightButton(int textId, OnRightButtonClickListener listener) {
		return setRightButton(getContext().getText(textId), listener);
	}

	public SimpleAlertDialog setRightButton(int textId) {
		return setRightButton(textId, null);
	}

	public SimpleAlertDialog setPositiveButton(CharSequence text, OnRightButtonClickListener listener) {
		return setRightButton(text, listener);
	}

	public SimpleAlertDialog setPositiveButton(int textId, OnRightButtonClickListener listener) {
		return setRightButton(textId, listener);
	}

	public SimpleAlertDialog setPositiveButton(int textId) {
		return setRightButton(textId);
	}

	/**
	 * The listener gets BUTTON_POSITIVE as "which".
	 */
	public SimpleAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// setRightButton clears rightButtonClickListener, so the listener has to be stored after
		// that call, as done here.
		setRightButton(textId);
		rightButtonClickListener = listener;
		return this;
	}

	public SimpleAlertDialog setNegativeButton(int textId, OnLeftButtonClickListener listener) {
		return setLeftButton(textId, listener);
	}

	public SimpleAlertDialog setNegativeButton(int textId) {
		return setLeftButton(textId);
	}

	public SimpleAlertDialog setNegative(CharSequence text, OnLeftButtonClickListener listener) {
		return setLeftButton(text, listener);
	}

	/**
	 * Shows the view between the message and the buttons, in place of any earlier one.
	 */
	public void setCustomView(View view) {
		customFrame.removeAllViews();
		customFrame.addView(view);
	}

	/**
	 * Shows the items as a list with one checked entry. A tap checks the item and tells the
	 * listener its index; the dialog stays open.
	 */
	public void setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
		ListView list = new ListView(getContext());
		// Single choice mode lets the ListView keep and show one checked row.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		// A negative checkedItem, such as -1, starts with nothing checked.
		if (checkedItem >= 0) {
			list.setItemChecked(checkedItem, true);
		}
		// Passes the tapped row's position as "which": with three items, tapping the last one
		// gives 2.
		list.setOnItemClickListener((parent, view, position, id) -> listener.onClick(SimpleAlertDialog.this, position));
		setCustomView(list);
	}

	public void setShowProgressBar(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * A waiting dialog: a spinner above the message.
	 */
	public void setProgressStyle() {
		setShowProgressBar(true);
	}
}
