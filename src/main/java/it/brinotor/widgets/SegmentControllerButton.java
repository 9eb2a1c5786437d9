/*
 * Turns a radio button into a flat, centred segment whose background and text colour follow its
 * checked state. Both constructors end in initItem, which removes the radio circle and builds the
 * state-based looks through setBackground(). The attribute constructor reads mBackgroundType
 * before that call, so an overriding setBackground can use it. The Context-only constructor leaves
 * it at 0.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * One segment of a SegmentController: a radio button drawn as a flat button, in the checked
 * colour when checked. mBackgroundType says where the segment sits (subclasses pick their images
 * from it in setBackground).
 */
public class SegmentControllerButton extends AppCompatRadioButton {
	protected int mBackgroundType;

	public SegmentControllerButton(Context ctx) {
		super(ctx);
		initItem();
	}

	public SegmentControllerButton(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		// A missing segmentBackgroundType attribute gives 0. The TypedArray is recycled once it
		// has been read, as the framework requires.
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.SegmentControllerButton, 0, 0);
		mBackgroundType = a.getInt(R.styleable.SegmentControllerButton_segmentBackgroundType, 0);
		a.recycle();
		initItem();
	}

	public void initItem() {
		// A null button drawable removes the radio circle, so only the text on the background
		// remains.
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
		setBackground();
	}

	public void initItem(float textSize) {
		initItem();
		setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/** Unchecked segments are grey with dark text, the checked one blue with white text. */
	protected void setBackground() {
		// The checked entry is added first because a StateListDrawable uses the first entry that
		// matches.
		StateListDrawable shape = new StateListDrawable();
		shape.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(getResources().getColor(R.color.common_blue)));
		shape.addState(new int[]{-android.R.attr.state_checked}, new ColorDrawable(getResources().getColor(R.color.common_unselected)));
		setBackgroundDrawable(shape, true);
		// The empty state set matches any view, so it must stay last as the fallback text colour
		// for unchecked segments.
		setTextColor(new android.content.res.ColorStateList(
				new int[][]{{android.R.attr.state_checked}, {}},
				new int[]{Color.WHITE, getResources().getColor(R.color.primary_font_color)}));
	}

	/** Sets the background; with keepPadding the text keeps the padding it had before. */
	public void setBackgroundDrawable(Drawable drawable, boolean keepPadding) {
		// The padding is saved first because a new background that carries its own padding can
		// replace the view's padding.
		int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
		// This one-argument call is View.setBackground(Drawable), not the no-argument overload
		// above.
		setBackground(drawable);
		if (keepPadding) {
			setPadding(left, top, right, bottom);
		}
	}
}
