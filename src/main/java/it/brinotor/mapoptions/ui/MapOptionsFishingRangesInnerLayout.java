/*
 * One collapsible editor row for a single multi-depth shading range, with a name, an enable
 * checkbox, a colour, and a lower and upper depth. The constructor inflates the row, wires the
 * name field, colour chooser and range bar to this object, and sets the bar's limits and depth
 * unit from the current map and global settings. Every user change is passed on by id to the
 * registered ColorChangeListener set. DeleteListener objects hear about deletion and about the row
 * opening. The expandable layout's callbacks swap the arrow icon and choose between the label and
 * the edit field, and setRange loads a stored range into all of these views.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.brinotor.nativelib.MapSettings;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.expandable.ExpandableLayoutListener;
import it.brinotor.ui.expandable.ExpandableRelativeLayout;
import it.brinotor.utils.GRMNLog;

import java.util.HashSet;

import unnamed.FocusChangeHandler;

import uv.models.GlobalSettingsModel;
import uv.models.MapSettingsModel;
import uv.models.MultiDepthShadingRange;

/**
 * Acts as the click handler for the toggle, checkbox and delete views, and as the callback for
 * colour picks and for range changes from the bar and from its value dialog.
 */
public class MapOptionsFishingRangesInnerLayout extends LinearLayout implements View.OnClickListener, MapOptionsFishingRangesColorChooser.ColorSelectedListener, MapOptionsRangeBar.MapOptionsRangeBarChange, MapOptionsRangeBar.RangeDialogValueChange {

    /**
     * Default for rangeId, and the fallback when a restored state holds no saved id.
     */
    public final static int NO_ID = 0;
    public ExpandableRelativeLayout expandableLayout;
    public TextView rangeNameLabel;
    public MapOptionsFishingRangesColorChooser colorChooser;
    public AppCompatImageView colorCheckBox, toggleButton;
    public MapOptionsRangeBar rangeBar;
    public TextView rangeText;
    public TextInputLayout editTextLayout;
    public TextInputEditText nameEditText;
    public View deleteButton;
	public Button rangesButton;
    /**
     * Set only by the delete button and by state restore; this class never reads it back.
     */
    public boolean deleted = false;
    public int rangeId = NO_ID;
    /**
     * While true, every expandable-layout callback below does nothing; the constructor clears it
     * once the initial collapse has been started.
     */
    public boolean startCollapsed;
    public View rootView;
    /**
     * Stays null until setRange is called, so the constructor always takes the branch that reuses
     * the bar's current selection.
     */
    public MultiDepthShadingRange range = null;
    /**
     * Hash sets, so adding the same listener twice registers it once.
     */
    public final HashSet<DeleteListener> deleteListeners = new HashSet<>();
    public final HashSet<ColorChangeListener> colorChangeListeners = new HashSet<>();
    public UnitChangeByFishingRangeDialogListener unitChangeListener;
    public NameFinshingRageFocusedListener nameListener;
    public ExpandableLayoutListener expandableListener = new ExpandableLayoutListener() {
        // Expanded state captured just before an open or close starts, which onAnimationEnd uses
        // to tell which way the row moved.
        private boolean wasExpanded = true;

        @Override
        public final void onOpened() {
            if (!startCollapsed) {
                refreshLabel();
            }
        }

        @Override
        public final void onAnimationEnd() {
            if (!startCollapsed) {
                // Captured true means the row has just closed, so it shows the down arrow and the
                // range summary. Captured false means it has opened, so it shows the up arrow and
                // hides the summary.
                toggleButton.setImageResource(wasExpanded ? R.drawable.ic_keyboard_arrow_down_black_24dp : R.drawable.ic_keyboard_arrow_up_black_24dp);
                rangeText.setVisibility(wasExpanded ? VISIBLE : GONE);
                // Delete listeners hear onCollapsed only when the row was collapsed before the
                // animation, meaning it has just opened (they close the other rows).
                if (!wasExpanded) {
                    for (DeleteListener listener : deleteListeners) {
                        listener.onCollapsed(MapOptionsFishingRangesInnerLayout.this);
                    }
                }
            }
        }

        @Override
        public final void onClosed() {
            if (!startCollapsed) {
                refreshLabel();
            }
        }

        @Override
        public final void onPreOpen() {
            if (!startCollapsed) {
                startArrowAnimation();
            }
        }

        @Override
        public final void onPreClose() {
            if (!startCollapsed) {
                startArrowAnimation();
            }
        }

        private void startArrowAnimation() {
            // The arrow always turns 180 degrees about its centre over the layout's own duration,
            // so it stays in step with the expand or collapse.
            wasExpanded = expandableLayout.isExpanded;
            Animation an = new RotateAnimation(0.0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            an.setDuration(expandableLayout.getDuration());
            toggleButton.startAnimation(an);
        }
    };

    public MapOptionsFishingRangesInnerLayout(Context context, boolean expandedNow) {
        super(context);
        // Despite its name, the argument makes the row start closed when true. The close animator
        // is started at the end of the constructor.
        startCollapsed = expandedNow;
        // Called only for its side effect; the returned instance is not kept.
        SettingsData.getInstance();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this row. Without an inflater the method stops here,
        // leaving every view field null.
        if (inflater != null) rootView = inflater.inflate(R.layout.mo_fr_expandible_layout, this, true);
        else {
            GRMNLog.Companion.log("MapOptionsFishingRangesInnerLayout", "init inflater is null");
            return;
        }
        rangeNameLabel = rootView.findViewById(R.id.range_name_label);
        final LinearLayout mainContainer = rootView.findViewById(R.id.explandible_layout_main_container);
        toggleButton = rootView.findViewById(R.id.fishing_range_toogle_button);
        expandableLayout = rootView.findViewById(R.id.fishing_ranges_exp_layout);
        expandableLayout.setListener(expandableListener);
        colorChooser = rootView.findViewById(R.id.mo_fr_color_chooser);
        colorCheckBox = rootView.findViewById(R.id.ranges_color_check_box);
        rangeBar = rootView.findViewById(R.id.fishing_ranges_bar);
        editTextLayout = rootView.findViewById(R.id.choosen_edit_text_layout);
		rangesButton = rootView.findViewById(R.id.mo_fr_ranges);
        deleteButton = rootView.findViewById(R.id.mo_fr_delete_button);
        rangeText = rootView.findViewById(R.id.choosen_range);
        nameEditText = rootView.findViewById(R.id.choosed_edit_text);
        // Both the enabled and focused states map to the same secondary colour, so the outline
        // colour does not change when the field gains focus.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.secondary_font_color),
                getResources().getColor(R.color.secondary_font_color),
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        editTextLayout.setBoxStrokeColorStateList(myColorList);
        nameEditText.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed. It redraws the label and closes the keyboard;
                // other actions go back to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    refreshLabel();
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set from code by setRange, and carries the
                // current rangeId.
                for (ColorChangeListener listener : colorChangeListeners) {
                    listener.onNameChanged(rangeId, s.toString());
                }
            }
        });
        // the external button takes over the state and the click handling of the range bar's value button
        if (rangesButton != null) {
            rangesButton.setOnClickListener(rangeBar);
            // Copies the old value button's clickable and enabled state and text before replacing
            // it, so the external button starts out looking the same.
            rangesButton.setClickable(rangeBar.valueButton.isClickable());
            rangesButton.setEnabled(rangeBar.valueButton.isEnabled());
            rangesButton.setText(rangeBar.valueButton.getText());
            rangeBar.valueButton = rangesButton;
        }
        // Listeners are detached while the bar is configured and attached again after it, so this
        // row is registered only once setup is done.
        rangeBar.setMapOptionsRangeBarChangeListener(null);
        rangeBar.setOnRangeDialogValueChangeListener(null);
        final MapSettingsModel settings = MapSettings.getCurrentSetting();
        final GlobalSettingsModel globalSettings = MapSettings.getCurrentGlobalSetting();
        if((settings != null) && (globalSettings != null)) {
        	// Since range is still null here, this branch never runs in the constructor. The else
        	// branch keeps whatever selection the bar already has.
        	if (range != null) rangeBar.setupRange(settings.getMinMultiDepthShadingRanges(), settings.getMaxMultiDepthShadingRanges(),
															    globalSettings.getDepthUnit(), range.lower, range.upper);
        	else rangeBar.setupRange(settings.getMinMultiDepthShadingRanges(), settings.getMaxMultiDepthShadingRanges(),
																globalSettings.getDepthUnit(), rangeBar.getSelectedMinValue(),
																rangeBar.getSelectedMaxValue());
		}

        rangeBar.setMapOptionsRangeBarChangeListener(this);
        rangeBar.setOnRangeDialogValueChangeListener(this);
        colorChooser.listeners.add(this);
        toggleButton.setOnClickListener(this);
        toggleButton.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        setCheckBoxColor(MapSettings.getDefaultColor());
        setSeekBarProgressColor(MapSettings.getDefaultColor());

        final MapSettingsModel ss = MapSettings.getCurrentSetting();
        final GlobalSettingsModel gs = MapSettings.getCurrentGlobalSetting();
        if((ss!=null) && (gs!=null)) {
            // Reconfigures the bar with the minimum as both selected ends, so a new row starts
            // with an empty span at the lowest depth, and the summary text matches it.
            rangeBar.setupRange(ss.getMinMultiDepthShadingRanges(), ss.getMaxMultiDepthShadingRanges(), gs.getDepthUnit(),
                    ss.getMinMultiDepthShadingRanges(), ss.getMinMultiDepthShadingRanges());
            updateRangeText(ss.getMinMultiDepthShadingRanges(), ss.getMinMultiDepthShadingRanges());
        }
        rangeText.setVisibility(GONE);
        colorCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        rangeNameLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name label always opens the row and hides the summary, but the open
                // is skipped while an animation is running.
                if (!expandableLayout.isAnimating) expandableLayout.createExpandAnimator(expandableLayout.getCurrentPosition(), expandableLayout.expandedPosition, expandableLayout.duration, expandableLayout.interpolator).start();
                rangeText.setVisibility(GONE);
            }
        });
        // Shows the placeholder name, since the edit field is still empty at this point.
        refreshLabel();
        if (startCollapsed) {
            rangeNameLabel.setVisibility(VISIBLE);
            editTextLayout.setVisibility(GONE);
            rangeText.setVisibility(VISIBLE);//collapsed
            toggleButton.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            // Starts closing the row. startCollapsed is cleared only after this call.
            if (!expandableLayout.isAnimating) expandableLayout.createExpandAnimator(expandableLayout.getCurrentPosition(), expandableLayout.closePosition, expandableLayout.duration, expandableLayout.interpolator).start();
            startCollapsed = false;
        }
    }

    public static void hideKeyboard(View v) {
        // Any other view is ignored, so no keyboard is hidden and no focus is cleared for it.
        if (v instanceof TextInputEditText) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    private void setCheckBoxColor(int color) {
        colorCheckBox.setBackgroundColor(color);
    }

    private void setSeekBarProgressColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        // Swaps the fill drawable of the inner seek bar, then asks for a new layout and a redraw
        // so the new colour shows.
        final RangeSeekBar seekBar = rangeBar.rangeSeekBar;
        seekBar.colorBarDrawable = drawable;
        seekBar.requestLayout();
        seekBar.invalidate();
    }

    @Override
    public void onColorSelected(MapOptionsFishingRangesColorChooser.SquareColor color) {
        setCheckBoxColor(color.color);
        setSeekBarProgressColor(color.color);
        // Tells the listeners both the colour value and its index in the chooser's palette.
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onColorChanged(rangeId, color.color, color.index);
        }
    }

    @Override
    public void onRangeChanged(int minValue, int maxValue) {
        // The summary text is updated before the listeners are told.
        updateRangeText(minValue, maxValue);
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onRangeChanged(rangeId, minValue, maxValue);
        }
    }

    public void addColorChangeListener(final ColorChangeListener listener) {
        colorChangeListeners.add(listener);
        // The new listener gets the current state at once, and again on every later add, even if
        // it was already in the set.
        listener.onInitialState(colorCheckBox.isSelected(), rangeId, colorChooser.getLastSelectedColor(), rangeBar.getSelectedMinValue(), rangeBar.getSelectedMaxValue());
    }

    public void updateRangeText(int minValue, int maxValue) {
        // For example, 5 and 20 give "5 - 20 " followed by the bar's unit suffix.
        String title = minValue + " - " + maxValue + " " + rangeBar.getUnitSuffix();
        rangeText.setText(title);
    }

    public void refreshLabel() {
        // An empty name falls back to the range_name string, which is then drawn in the secondary
        // colour, while a real name uses the primary colour.
        final String newRangeTitle = nameEditText.getText().toString().isEmpty() ? getResources().getString(R.string.range_name) : nameEditText.getText().toString();
        rangeNameLabel.setTextColor(getResources().getColor(R.color.primary_font_color));
        rangeNameLabel.setText(newRangeTitle);
        if (nameEditText.getText().toString().isEmpty())
            rangeNameLabel.setTextColor(getResources().getColor(R.color.secondary_font_color));
        // Closed rows show the read-only label, and open rows show the edit field. The keyboard is
        // hidden in both cases, but only when the field has focus if the row is closed.
        if (!expandableLayout.isExpanded) {
            if (nameEditText.hasFocus())hideKeyboard(nameEditText);
            rangeNameLabel.setVisibility(VISIBLE);
            editTextLayout.setVisibility(GONE);

        } else {
            hideKeyboard(nameEditText);
            rangeNameLabel.setVisibility(GONE);
            editTextLayout.setVisibility(VISIBLE);
        }
    }

    public int getID() {
        return rangeId;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fishing_range_toogle_button) {
            // collapse when opened beyond the closed position, otherwise expand
            if (expandableLayout.closePosition < expandableLayout.getCurrentPosition()) {
                if (!expandableLayout.isAnimating) {
                    if (expandableLayout.duration <= 0L) {
                        expandableLayout.move(expandableLayout.closePosition, expandableLayout.duration, expandableLayout.interpolator);
                    } else {
                        expandableLayout.createExpandAnimator(expandableLayout.getCurrentPosition(), expandableLayout.closePosition, expandableLayout.duration, expandableLayout.interpolator).start();
                    }
                }
            } else if (!expandableLayout.isAnimating) {
                if (expandableLayout.duration <= 0L) {
                    expandableLayout.move(expandableLayout.expandedPosition, expandableLayout.duration, expandableLayout.interpolator);
                } else {
                    expandableLayout.createExpandAnimator(expandableLayout.getCurrentPosition(), expandableLayout.expandedPosition, expandableLayout.duration, expandableLayout.interpolator).start();
                }
            }
        } else if (id == R.id.ranges_color_check_box) {
            setCheckBoxSelected(!colorCheckBox.isSelected());
        } else if (id == R.id.mo_fr_delete_button) {
            // Colour listeners hear about the deletion before delete listeners. The RangeColor
            // returned by onRangeDeleted is not used.
            deleted = true;
            for (ColorChangeListener colorChangeListener : colorChangeListeners) {
                colorChangeListener.onRangeDeleted(rangeId);
            }
            for (DeleteListener listener : deleteListeners) {
                listener.onDeleted(this);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; any other Parcelable would
        // fail on this cast.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("SUPER");
        super.onRestoreInstanceState(superData);
        // rangeId is restored before the checkbox, so the selection notification below carries the
        // restored id.
        rangeId = bundle.getInt("myID", NO_ID);
        deleted = bundle.getBoolean("isDeleted");
        setCheckBoxSelected(bundle.getBoolean("isCheckBoxSelected"));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle out = new Bundle();
        out.putParcelable("SUPER", super.onSaveInstanceState());
        out.putInt("myID", rangeId);
        out.putBoolean("isDeleted", deleted);
        out.putBoolean("isCheckBoxSelected", colorCheckBox.isSelected());
        return out;
    }

    /**
     * Notifies the listeners even when the new value equals the old one.
     */
    public void setCheckBoxSelected(boolean selected) {
        colorCheckBox.setSelected(selected);
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onSelectionChanged(rangeId, selected);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null checks cover calls made before the views are found, or after inflation failed.
        // Disabled rows dim the checkbox to half opacity and turn their text secondary.
        if(colorCheckBox != null) colorCheckBox.setAlpha(enabled?1f:0.5f);
        if(rangeText != null)rangeText.setTextColor
				(enabled? getResources().getColor(R.color.primary_font_color):
						  getResources().getColor(R.color.secondary_font_color));
        if(nameEditText != null)nameEditText.setTextColor
				(enabled?getResources().getColor(R.color.primary_font_color):
						 getResources().getColor(R.color.secondary_font_color));
    }

    public void setID(int id) {
        this.rangeId = id;

    }

    public void setNameListener(NameFinshingRageFocusedListener nameListener) {
        this.nameListener = nameListener;
    }

    public void setRange(MultiDepthShadingRange range) {
        // Looks up the colour by the range's index in the shared palette. Every notification fired
        // while loading uses the current rangeId, so setID should be called first.
        int color = MapSettings.GetMultiDepthShadingRangesColors().get(range.colorIndex);
        setCheckBoxColor(color);
        updateRangeText(range.lower, range.upper);
        setCheckBoxSelected(range.enabled);
        colorChooser.selectedColor = color;
        colorChooser.selectedIndex = range.colorIndex;
        // Setting the name goes through the text watcher, which sends onNameChanged to the
        // listeners.
        nameEditText.setText(range.name);
        setSeekBarProgressColor(color);
        final MapSettingsModel ss = MapSettings.getCurrentSetting();
        final GlobalSettingsModel gs = MapSettings.getCurrentGlobalSetting();
        // Skipped when either settings model is missing. In that case the bar keeps its old limits
        // and selection, although the text and colours are already updated.
        if((ss!=null) && (gs!=null)) rangeBar.setupRange(ss.getMinMultiDepthShadingRanges(), ss.getMaxMultiDepthShadingRanges(),
        													gs.getDepthUnit(), range.lower, range.upper);
        this.range = range;
    }

    public void setUnitChangeListener(UnitChangeByFishingRangeDialogListener unitChangeListener) {
        this.unitChangeListener = unitChangeListener;
    }

    @Override
    public void onRangeDialogValueChanged(int minValue, int maxValue) {
        // Unlike onRangeChanged, this notifies the listeners before updating the summary. It then
        // reports the current depth unit, because the dialog may have changed it.
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onRangeChanged(rangeId, minValue, maxValue);
        }
        updateRangeText(minValue, maxValue);
        final GlobalSettingsModel gs = MapSettings.getCurrentGlobalSetting();
    	if(unitChangeListener != null && gs != null)
			unitChangeListener.onDepthUnitChanged(gs.getDepthUnit());
    }

    /**
     * Every callback carries the rangeId of the row that fired it.
     */
    public interface ColorChangeListener {
        void onColorChanged(int id, int color, int index);

        void onRangeChanged(int id, int newLowerValue, int newUpperValue);

        MapOptionsColorsBar.RangeColor onRangeDeleted(int id);

        void onSelectionChanged(int id, boolean isSelected);

        void onNameChanged(int id, String name);

        /**
         * Sent once when a listener is added, with the checkbox state, the chooser's last colour
         * and the bar's selected bounds.
         */
        void onInitialState(boolean isSelected, int id, int selectedColor, int rangeLowerValue, int rangeUpperValue);
    }

    public interface DeleteListener {
        void onDeleted(MapOptionsFishingRangesInnerLayout layout);
        /**
         * Called when the row has just finished opening, not closing.
         */
        void onCollapsed(MapOptionsFishingRangesInnerLayout layout);
    }
    public interface UnitChangeByFishingRangeDialogListener{
		void onDepthUnitChanged(int newDepthUnit);
    }

    public interface NameFinshingRageFocusedListener {
        /**
         * Takes a range id. This class only stores the listener and never calls it.
         */
        void onNameFocused(int id);
    }

}
