/*
 * Builds a colour picker for live sonar charts from an inflated layout: three seek bars for red,
 * green and blue, a percentage seek bar for transparency, a preview swatch, a writing switch and a
 * reset button. The four values sit in fields shared by all callbacks, and every change repaints
 * the preview with an alpha derived from the stored transparency. The ColorListener hears of a
 * colour only when a drag ends, a dialog value is entered, or setColor or reset applies one.
 * initLCS must be called to bind the writing switch to the settings.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import it.brinotor.NavClickListener;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;

public class LscColorSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, MapOptionsSeekBar.OnMapOptionsSeekBarChange, MapOptionsSeekBar.OnDialogValueChange {
    SeekBar mRedSeekBar;
    SeekBar mGreenSeekBar;
    SeekBar mBlueSeekBar;
    MapOptionsSeekBar mTransparencySeekBar;
    LscColorView mPreview;
    /**
     * Each callback sees only one bar, but the preview and the listener need all four values, so
     * the latest ones are kept here.
     */
    int mRed, mGreen, mBlue, mTransparency;
    public static final int DEFAULT_BLUE = 254;
    public static final int DEFAULT_GREEN = 181;
    public static final int DEFAULT_RED = 36;
    /**
     * Transparency is on the 0 to 100 percentage scale of the transparency bar, not an alpha.
     */
    public static final int DEFAULT_TRANSPARENCY = 0;

    private static final boolean DEFAULT_CREATE_SCL = true;

    private MapOptionsSwitch createLSC;
    private CompoundButton.OnCheckedChangeListener onLSCCheckedChangeListener;

    /**
     * Optional; every report checks it for null, so the view works without one.
     */
    private ColorListener listener;

    public interface ColorListener {
        void colorSelected(int red, int green, int blue, int transparency);
    }

    public LscColorSeekBar(Context context) {
        this(context, null);
    }

    public LscColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater lr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lr.inflate(R.layout.sonar_color_seek, this, true);
        mRedSeekBar = findViewById(R.id.sonar_color_red);
        mRedSeekBar.setOnSeekBarChangeListener(this);
        mGreenSeekBar = findViewById(R.id.sonar_color_green);
        mGreenSeekBar.setOnSeekBarChangeListener(this);
        mBlueSeekBar = findViewById(R.id.sonar_color_blue);
        mBlueSeekBar.setOnSeekBarChangeListener(this);
        mPreview = findViewById(R.id.sonar_color_preview);
        // Stores the switch state, then tells the tide correction coordinator about it; initLCS is
        // what attaches it to the switch.
        onLSCCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsData.getInstance().setLscWritingEnabled(isChecked);
                TideCorrectionUICoordinator.getInstance().notifySonarChartWriting();

            }
        };
        createLSC = findViewById(R.id.create_live_sonar_charts);

        mTransparencySeekBar = findViewById(R.id.sonar_color_transparency);
        mTransparencySeekBar.setOnMapOptionsSeekBarChangeListener(this);
        mTransparencySeekBar.setOnDialogValueChangedListener(this);
        mTransparencySeekBar.setShowPercentages(true);
        // isInEditMode is true inside layout design tools, so the stored settings are read only at
        // run time.
        if (!isInEditMode()) {
            mTransparencySeekBar.setRange(
                    0,
                    100,
                    -1,
                    SettingsData.getInstance().getLiveSonarTransparency());

        }
        mTransparencySeekBar.hideUnitEditorButton = true;

        Button reset = findViewById(R.id.reset_live_sonar_charts);
        reset.setOnClickListener(new NavClickListener() {

            @Override
            public void onSingleClick(View v) {
                setColor(DEFAULT_RED, DEFAULT_GREEN, DEFAULT_BLUE, DEFAULT_TRANSPARENCY);
                if (listener != null)
                    listener.colorSelected(mRed, mGreen, mBlue, mTransparency);
                // This writes the setting as well if initLCS has attached its listener and the
                // state actually changes.
                if (createLSC != null)
                    createLSC.getSwitch().setChecked(DEFAULT_CREATE_SCL);
            }
        });
    }

    /**
     * Converts the stored transparency to an alpha, repaints the preview with the current red,
     * green and blue, then reports all four values.
     */
    private void updateTrasparencyValue(int value) {
        mTransparency = value;
        int newTransparency = SettingsData.convertTransparencyToAlpha(mTransparency);
        LscColorView preview = findViewById(R.id.sonar_color_preview);
        preview.setColor(newTransparency, mRed, mGreen, mBlue);
        if (listener != null)
            listener.colorSelected(mRed, mGreen, mBlue, mTransparency);

    }

    public void initLCS() {
        if (createLSC != null) {
            boolean lscWritingEnabled = SettingsData.getInstance().isLscWritingEnabled();

            // The value is set before the listener is attached, so loading it cannot write it
            // back; the coordinator is notified directly instead.
            createLSC.setSwitchValue(lscWritingEnabled);
            createLSC.getSwitch().setOnCheckedChangeListener(onLSCCheckedChangeListener);
            createLSC.setEnabled(true);
            TideCorrectionUICoordinator.getInstance().notifySonarChartWriting();

        }
    }

    @Override
    public void onDialogValueChanged(SeekBar seekbar, int value) {
        updateTrasparencyValue(value);
    }

    /**
     * Intermediate transparency values are ignored, so the preview and listener change only when
     * tracking stops or a dialog value is entered.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int value) {

    }

    @Override
    public void onTrackingStopped(SeekBar seekbar, int value) {
        updateTrasparencyValue(value);
    }

    public void onMapOptionsStartTrackingTouch(SeekBar seekbar) {

    }

    /**
     * Also reached when setProgress changes a value from code. The preview updates live, while the
     * listener waits for onStopTrackingTouch. For example, dragging green to 100 with red 36 and
     * blue 254 repaints the swatch as 36, 100, 254 at the current alpha.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha;
        if (seekBar == mRedSeekBar) {
            mRed = progress;
        } else if (seekBar == mGreenSeekBar) {
            mGreen = progress;
        } else if (seekBar == mBlueSeekBar) {
            mBlue = progress;
        }
        alpha = SettingsData.convertTransparencyToAlpha(mTransparency);
        mPreview.setColor(alpha, mRed, mGreen, mBlue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null)
            listener.colorSelected(mRed, mGreen, mBlue, mTransparency);
    }

    public void setColor(int red, int green, int blue, int transparency) {
        // The colour bars go first so that their callbacks update mRed, mGreen and mBlue before
        // the transparency step repaints and reports with them.
        mRedSeekBar.setProgress(red);
        mGreenSeekBar.setProgress(green);
        mBlueSeekBar.setProgress(blue);

        mTransparencySeekBar.setSeekbarValue(transparency);
        onTrackingStopped(mTransparencySeekBar.getSeekBar(), transparency);
    }

    public void setColorListener(ColorListener l) {
        listener = l;
    }

    /** The live sonar writing switch and its listener (set on the switch by initLCS or by the page). */
    public MapOptionsSwitch getWritingSwitch() {
        return createLSC;
    }

    public CompoundButton.OnCheckedChangeListener getWritingSwitchListener() {
        return onLSCCheckedChangeListener;
    }

    public SeekBar getRedSeekBar() {
        return mRedSeekBar;
    }

    public SeekBar getGreenSeekBar() {
        return mGreenSeekBar;
    }

    public SeekBar getBlueSeekBar() {
        return mBlueSeekBar;
    }

    public MapOptionsSeekBar getTransparencySeekBar() {
        return mTransparencySeekBar;
    }

    /** Shows the colour with the given transparency (0-100) in the preview and reports it. */
    public void applyTransparency(int transparency) {
        updateTrasparencyValue(transparency);
    }

}
