/*
 * Labeled slider row for a map option. Its SeekBar progress is stored in thousandths of a unit,
 * and a value button shows the value with a unit, percent, minutes or list label, alongside min
 * and max end labels. The constructor reads XML attributes, inflates getLayoutID() and calls
 * initSeekBar, both of which subclasses override. It then picks the progress drawable by the
 * global invert-sea-colours setting. setRange sets the offset and span that getSeekbarValue and
 * setSeekbarValue convert through, user drags reach OnMapOptionsSeekBarChange, and the button
 * opens either a single-choice list or a MapOptionsUnitEditor dialog.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import it.brinotor.nativelib.MapSettings;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;

import java.util.IllegalFormatException;

public class MapOptionsSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SettingsData.OnInvertedSeaColoursChanged {

    public interface OnMapOptionsSeekBarChange {
        void onProgressChanged(SeekBar seekBar, int progress);

        void onTrackingStopped(SeekBar seekBar, int progress);
    }

    public interface OnDialogValueChange {
        void onDialogValueChanged(SeekBar seekBar, int progress);
    }

    public final String logTag = "MapOptionsSeekBar";

    public final Drawable invertedProgressDrawable;
    public int minValue, maxValue;
    /**
     * offset is the value at progress 0, which is the min. range is max minus min in whole units.
     */
    public int offset, range;
    public SeekBar seekBar;
    /**
     * While true, setButtonText leaves the button unchanged.
     */
    public boolean buttonTextLocked = false;
    public Button valueButton;
    public String titleText;
    public final TextView titleView;
    public final TextView minTextView;
    public final TextView maxTextView;
    /**
     * A string-array resource id. When it is not -1, onClick shows a single-choice list and treats
     * the current value as the list index.
     */
    public int optionsArrayId = -1;
    public OnMapOptionsSeekBarChange changeListener;
    public String customMaxText;
    public String unitSuffix;
    public final Context context;
    public boolean maxUsesCustomText;
    public boolean disableListeners;
    public final LinearLayout titleContainer;
    public MapOptionsUnitEditor unitEditor;
    /**
     * True only while changeListener.onProgressChanged runs. It makes any setSeekbarValue call
     * from the listener return early, so the bar is not moved under the user's finger.
     */
    public boolean suppressSeekbarSet = false;
    public int unitType;
    /**
     * When set, the value is an index into this array, and the button and end labels are taken
     * from its entries.
     */
    public CharSequence[] valueOptions;

    /**
     * Only decides whether the unit editor dialog receives the custom max label.
     */
    public boolean useCustomMax;
    /**
     * Holds the selection while the list dialog is open.
     */
    public int preDialogValue = -1;
    public boolean hideUnitEditorButton = false;
    public boolean showPercentages = false;
    public boolean showMinutes = false;
    public MapOptionsValue value;


    public MapOptionsSeekBar(Context context) {
        this(context, null);
    }

    public MapOptionsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int id = getId();

        // The tag is derived from the view id read from attrs, and onClick copies it onto the unit
        // editor.
        if (id == R.id.water_level_row || id == R.id.waterLevelSB) {
            setTag("waterlevel");
        } else if (id == R.id.shallow_area_row) {
            setTag("shallowarea");
        } else if (id == R.id.safety_depth_row) {
            setTag("safetydepth");
        } else if (id == R.id.depth_contours_row) {
            setTag("depthcontours");
        } else if (id == R.id.sonar_density) {
            setTag("sonardensity");
        }
        //Obtain the XML attributes.
        TypedArray buf = context.obtainStyledAttributes(attrs, it.brinotor.resources.R.styleable.e, 0, 0);

        setTitleText(buf.getString(R.styleable.e_seekBarTitle));
        String valueToShow = buf.getString(R.styleable.e_seekBarValueText);
        String minText = buf.getString(R.styleable.e_seekBarMinText);
        String maxText = buf.getString(R.styleable.e_seekBarMaxText);

        Drawable progressDrawable = buf.getDrawable(R.styleable.e_seekBarProgressDrawable);
        Drawable inverted = buf.getDrawable(R.styleable.e_seekBarInvertedProgressDrawable);
        // Without an inverted drawable, the normal one is used for both colour modes.
        if (inverted == null) {
            inverted = progressDrawable;
        }
        invertedProgressDrawable = inverted;

        // Passed straight to setVisibility, so the attribute must hold a View visibility constant.
        int buttonTextDisplayCondition = buf.getInt(R.styleable.e_seekBarButtonTextVisibility, View.VISIBLE);
        buf.recycle();

        //inflate view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // getLayoutID is virtual, so a subclass's layout is inflated here, before that
            // subclass's field initializers run.
            inflater.inflate(getLayoutID(), this, true);
        }

        titleContainer = findViewById(R.id.map_options_seekbar_title_text_container);
        titleView = findViewById(R.id.map_options_seekbar_title_text);
        titleView.setText(getTitleText());

        valueButton = findViewById(R.id.map_options_button_text);
        valueButton.setText(valueToShow);
        valueButton.setOnClickListener(this);
        valueButton.setVisibility(buttonTextDisplayCondition);

        minTextView = findViewById(R.id.map_options_min_text);
        setMinText(minText);

        maxTextView = findViewById(R.id.map_options_max_text);
        setMaxText(maxText);

        // Subclasses may build a different control here. MapOptionsRangeBar never sets seekBar,
        // which is why setEnabled checks it for null.
        initSeekBar(context);
        // The isInEditMode guards keep the SettingsData singleton out of layout-editor rendering.
        if (!isInEditMode()) {
            SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this);
        }

        if (progressDrawable == null || invertedProgressDrawable == null) {
            GRMNLog.Companion.e(logTag, "Setting progress drawable  there is a null");
        } else {
            if (!isInEditMode()) {
                setProgressDrawable(SettingsData.getInstance().getInvertSeaColours() ? invertedProgressDrawable : progressDrawable);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this);
        }
    }

    /** The settings outlive the screen: a bar taken off it stops listening, so they do not keep it. */
    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            SettingsData.getInstance().removeOnInvertedSeaColoursChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInvertedSeaColoursChanged() {
    }

    public final void updateTintColors() {
        int id = getId();
        if (id == R.id.water_level_row || id == R.id.waterLevelSB) {
            seekBar.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            seekBar.setProgressTintList(ColorStateList.valueOf(MapSettings.GetPoolWaterLevelUIColorWater()));
            // The first matching state wins. Enabled tracks use the land colour as background, and
            // disabled tracks use the disabled_track colour.
            int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
            int[] colors = {MapSettings.GetPoolWaterLevelUIColorLand(), getResources().getColor(R.color.disabled_track)};
            seekBar.setProgressBackgroundTintList(new ColorStateList(states, colors));
        } else if (id == R.id.shallow_area_row) {
            seekBar.setProgressTintList(ColorStateList.valueOf(MapSettings.GetSafetyDepthUIColor()));
        } else if (id == R.id.safety_depth_row) {
            seekBar.setProgressTintList(ColorStateList.valueOf(MapSettings.GetPoolWaterLevelUIColorWater()));
        } else if (id == R.id.depth_contours_row) {
            seekBar.setProgressTintList(ColorStateList.valueOf(MapSettings.GetDepthContoursUIColor()));
        } else if (id == R.id.sonar_density) {
            seekBar.setProgressTintList(ColorStateList.valueOf(MapSettings.GetSafetyDepthUIColor()));
        }
    }

    public void initSeekBar(Context context) {
        seekBar = findViewById(R.id.map_options_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // With saving off, the framework does not restore progress by itself, and values come only
        // through setRange and setSeekbarValue.
        seekBar.setSaveEnabled(false);
        updateTintColors();
    }

    public int getLayoutID() {
        return R.layout.map_options_seekbar;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public int getSeekbarValue() {
        // Progress is rounded to the nearest whole unit, then shifted by offset. Example with
        // offset 5: progress 2499 gives 2 + 5 = 7, and 2500 gives 3 + 5 = 8.
        int value = (int) ((float) seekBar.getProgress() / 1E3f + 0.5f);
        value += offset;
        return value;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String tt) {
        titleText = tt;
        if (titleView != null) {
            titleView.setText(tt);
        }
    }

    public String getUnitSuffix() {
        // Returns "" when no suffix is set, so callers can concatenate it without a null check.
        return unitSuffix != null ? unitSuffix : "";
    }

    public final void updateMinMaxText() {
        // In list mode, the ends are labeled with the first and last entries. Otherwise the labels
        // are numeric, and the max label shows customMaxText when maxUsesCustomText is set.
        if (valueOptions != null) {
            setMinTextRaw(valueOptions[0].toString());
            setMaxTextRaw(valueOptions[valueOptions.length - 1].toString());

        } else {
            setMinText(Integer.toString(minValue));
            if (maxUsesCustomText) {
                setMaxTextRaw(customMaxText);
            } else {
                setMaxText(Integer.toString(maxValue));
            }
        }
    }

    /**
     * The unit suffix is set before the labels and the offset before setSeekbarValue, since both
     * depend on them. Example: setRange(5, 20, unit, 12) with maxUsesCustomText gives range 15 and
     * max progress 16000. That leaves one unit past 20 for the custom text, and the value 12 sits
     * at progress 7000.
     */
    public final void setRange(int min, int max, int unitType, int value) {
        this.unitType = unitType;
        setUnitSuffix(SettingsData.getShortDepthUnits(unitType));
        minValue = min;
        maxValue = max;

        offset = min;
        range = max - min;
        seekBar.setProgress(0);
        setSeekbarMaxRange(range + (maxUsesCustomText ? 1 : 0));
        setSeekbarValue(value);
        updateMinMaxText();
    }

    @Override
    public void onClick(View view) {
        GRMNLog.Companion.d(logTag, "Button - onClick() ");
        SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(context);
        simpleAlertDialog.titleText = getTitleText();
        if (optionsArrayId != -1) {
            preDialogValue = getSeekbarValue();
            // The current value becomes the checked index, and each tap updates preDialogValue. OK
            // passes it to dialogChangeListener without moving the slider here.
            simpleAlertDialog.setSingleChoiceItems(simpleAlertDialog.getContext().getResources().getStringArray(optionsArrayId), preDialogValue, (dialogInterface, which) -> preDialogValue = which);
            simpleAlertDialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                if (dialogChangeListener != null) {
                    dialogChangeListener.onDialogValueChanged(seekBar, preDialogValue);
                }
            });
            simpleAlertDialog.setNegativeButton(R.string.cancel);
        } else {
            unitEditor = new MapOptionsUnitEditor(context);
            unitEditor.setTag(getTag());
            unitEditor.setMapOptionsValue(value);
            if (hideUnitEditorButton) {
                View segmentController = unitEditor.segmentController;
                if (segmentController != null) {
                    segmentController.setVisibility(GONE);
                }
            }

            if (showPercentages) unitEditor.setShowPercentages(true);

            if (useCustomMax) {
                unitEditor.showMaxLabel = maxUsesCustomText;
                unitEditor.maxLabel = customMaxText;
            }

            if (showMinutes) {
                unitEditor.setShowMinutes(true);
            }
            unitEditor.setMaxValueOnly(false);

            unitEditor.setRangeAndUnit(minValue, maxValue, unitType);
            unitEditor.setValueForUnit(getSeekbarValue());

            simpleAlertDialog.setCustomView(unitEditor);
            // OK writes the chosen unit to the global depth setting when it differs, then sets the
            // value. The resulting progress change arrives with fromUser false, so changeListener
            // is not called.
            simpleAlertDialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                setUnitType(unitEditor.getUnitType());
                setSeekbarValue(unitEditor.getValue());
            });
            simpleAlertDialog.setNegativeButton(R.string.cancel);
        }
        simpleAlertDialog.show();
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        int value = getSeekbarValue();
        // Programmatic setProgress calls, including those from setSeekbarValue and setRange, stop
        // here. Only touch drags update the button and notify.
        if (!fromUser) {
            GRMNLog.Companion.d(logTag, "Ignoring onProgressChanged() = " + value + " ( " + progress + " ) for id:" + sb.getId());
            return;
        }
        GRMNLog.Companion.d(logTag, "onProgressChanged() = " + value + " ( " + progress + " ) for id:" + sb.getId());

        setButtonText(Integer.toString(value));
        if (!disableListeners && changeListener != null) {
            suppressSeekbarSet = true;
            changeListener.onProgressChanged(sb, value);
            suppressSeekbarSet = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Example with offset 5: progress 7600 rounds to value 13, then snaps to progress 8000.
        // onTrackingStopped fires even when disableListeners is set.
        int value = getSeekbarValue();

        //Snap the progress to the rounded value
        setSeekbarValue(value);

        if (changeListener != null) {
            changeListener.onTrackingStopped(seekBar, value);
        }
    }

    public void setButtonBackground(Drawable drawable) {
        valueButton.setBackground(drawable);
    }

    public void setButtonText(CharSequence text) {
        if (!buttonTextLocked) {
            // The text is parsed as an index. A bad number or index is logged and leaves the
            // button unchanged.
            if (valueOptions != null) {
                try {
                    valueButton.setText(valueOptions[Integer.parseInt(text.toString())]);
                } catch (Exception e) {
                    GRMNLog.Companion.logException(logTag, e, "Fatal exc while setting text:" + text.toString());
                }
                return;
            }

            // Gives for example "40%", "40 min", or 40 followed by a space and the unit suffix.
            String suffix = showPercentages ? "%s%%" : showMinutes ? "%s min" : "%s " + getUnitSuffix();
            // A value above maxValue occurs only in the extra unit setRange adds. customMaxText
            // then becomes both the format and the max label, and the number is dropped if it has
            // no %s. Unparseable text counts as 0.
            if (maxUsesCustomText) {
                int progress = 0;
                try {
                    progress = Integer.parseInt(text.toString());
                } catch (NumberFormatException exception) {
                    GRMNLog.Companion.logException(logTag, exception, "Error: NumberFormatException: ");
                }
                if (progress > maxValue) {
                    suffix = customMaxText;
                    setMaxTextRaw(suffix);
                } else {
                    updateMinMaxText();
                }
            }

            try {
                valueButton.setText(String.format(suffix, text));
            } catch (IllegalFormatException e) {
                // A format error, such as a stray % in customMaxText, falls back to the custom
                // text alone.
                valueButton.setText(customMaxText + " ");
            }
        }
    }

    public void setButtonTextColor(int color) {
        valueButton.setTextColor(color);
    }


    public void setCustomClickListener(OnClickListener onClickListener) {
        LinearLayout lLayout = findViewById(R.id.map_option_seekbar_general_container);
        if (null != lLayout) {
            // A custom listener makes the whole container the click target and the button
            // non-clickable. Passing null makes the button clickable again.
            valueButton.setClickable(onClickListener == null);
            lLayout.setClickable(onClickListener != null);
            lLayout.setOnClickListener(onClickListener);
        }
    }

    public void setCustomValueToShow(String text) {
        valueButton.setText(text);
    }

    public void setDisableListeners(boolean disableListeners) {
        this.disableListeners = disableListeners;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        valueButton.setEnabled(enabled);
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void setExternalButton(Button b) {
        // The built-in button is detached and hidden. The external one then takes the current
        // value's text and this view's click handling.
        valueButton.setOnClickListener(null);
        valueButton.setVisibility(GONE);
        valueButton = b;
        setButtonText(Integer.toString(getSeekbarValue()));
        valueButton.setOnClickListener(this);
    }

    public void setMax(int max) {
        maxValue = max;
    }

    public void setMaxText(CharSequence text) {
        // Percent mode labels ends like "40%". Otherwise a space and the unit suffix follow the
        // text.
        String unit = showPercentages ? "%" : " " + getUnitSuffix();
        maxTextView.setText(text + unit);
    }

    public void setMaxTextRaw(String text) {
        maxTextView.setText(text);
    }

    public void setMin(int min) {
        minValue = min;
    }

    public void setMinText(CharSequence text) {
        String unit = showPercentages ? "%" : " " + getUnitSuffix();
        minTextView.setText(text + unit);
    }

    public void setMinTextRaw(String text) {
        minTextView.setText(text);
    }

    public void setOnDialogValueChangedListener(OnDialogValueChange callback) {
        dialogChangeListener = callback;
    }

    public void setOnMapOptionsSeekBarChangeListener(OnMapOptionsSeekBarChange callback) {
        changeListener = callback;
    }

    public void setProgressDrawable(Drawable drawable) {
        seekBar.setProgressDrawable(drawable);
    }

    /**
     * Example: max 15 becomes setMax(15000), matching the thousandths used by getSeekbarValue.
     */
    public void setSeekbarMaxRange(int max) {
        //Progress is kept in thousandths of a unit
        seekBar.setMax((int) (1E3f * max + 0.5f));
    }

    public void setSeekbarValue(int value) {
        // Skipped while the change listener runs inside onProgressChanged, so the listener cannot
        // reposition the bar mid-drag.
        if (suppressSeekbarSet) return;
        // Example with offset 5: value 12 gives progress 7000.
        seekBar.setProgress((int) (1E3f * (value - offset) + 0.5f));
        setButtonText(Integer.toString(value));
    }

    public void setShowMinutes(boolean showMinutes) {
        this.showMinutes = showMinutes;
    }


    public void setShowPercentages(boolean showPercentages) {
        this.showPercentages = showPercentages;
    }

    public void setUnitSuffix(String unitSuffix) {
        this.unitSuffix = unitSuffix;
    }

    public void setUnitType(int type) {
        // Changes both this bar and the app-wide depth unit, but only when the type differs from
        // the stored setting.
        if (type != SettingsData.getInstance().getDepthUnits()) {
            unitType = type;
            SettingsData.getInstance().setDepthUnits(unitType);
        }
    }

    public void setVisuallyEnabled(boolean enabled) {
        valueButton.setEnabled(enabled);
    }

    public void setupSeekbar(MapOptionsValue value) {
        this.value = value;
        //Always ends in a NullPointerException
        value.getValue();
        throw null;
    }

    /**
     * Called only from the list-mode OK button in onClick.
     */
    public OnDialogValueChange dialogChangeListener;
}
