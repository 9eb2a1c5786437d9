/*
 * A settings panel that lists the multi-depth shading ranges of the current map setting, one
 * expandable row per range, with a switch, an add button and a color bar. refreshRanges reads
 * MapSettings.getCurrentSetting() and either rebinds the existing rows by position or rebuilds
 * them all. The switch shows or hides the rows and the color bar. The add button appends a default
 * range to the setting and a new row, up to five ranges. updateForMap enables the whole panel only
 * for the sonar map, and it finishes a reset that resetRanges begins, syncing the fishing mode in
 * SettingsData.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import it.brinotor.common.Utils;
import it.brinotor.map.MapType;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.expandable.ExpandableRelativeLayout;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;

import uv.models.MapSettingsModel;
import uv.models.MultiDepthShadingRange;

/**
 * Acts as the name, unit and delete listener of each row it creates, and forwards name and unit
 * events to the listeners set from outside.
 */
public class MapOptionsFishingRanges extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        MapOptionsFishingRangesInnerLayout.DeleteListener,
        MapOptionsFishingRangesInnerLayout.NameFinshingRageFocusedListener,
        MapOptionsFishingRangesInnerLayout.UnitChangeByFishingRangeDialogListener
{
    private final static String TAG = MapOptionsFishingRanges.class.getSimpleName();

    public View rootView;
    public ViewGroup addMoreLayout;
    public AppCompatImageView addMoreIcon;
    public TextView addMoreLabel;
    public ViewGroup body;
    public MapOptionsSwitch fishingSwitch;
    public TextView subtextView;
    public MapOptionsColorsBar colorBar;
    public View colorBarWrapper;
    /**
     * Called after this panel's own handling in onCheckedChanged, with the same button and state.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Receives each depth-unit change that a row reports through onDepthUnitChanged.
     */
    public MapOptionsFishingRangesInnerLayout.UnitChangeByFishingRangeDialogListener unitChangeListener;
    /**
     * Told through onNameSelected whenever any row's name field gains focus; the row id is not
     * passed on.
     */
    public MapOptionsFishingRanges.NameSelectedListener nameListener;
    /**
     * Set by resetRanges and cleared by the next updateForMap, which then runs the switch-off path
     * and copies the setting's shading flag into the fishing mode.
     */
    public boolean resetPending = false;

    public MapOptionsFishingRanges(Context context) {
        super(context);
        initViews();
    }

    public MapOptionsFishingRanges(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MapOptionsFishingRanges(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returning here leaves every view field null.
        if(inflater == null){
            GRMNLog.Companion.error(TAG, "init inflater is null");
            return;
        }

        // With attachToRoot true, inflate returns the parent passed in, so rootView is this panel
        // itself.
        rootView = inflater.inflate(R.layout.mo_fishing_ranges, this, true);
        fishingSwitch = rootView.findViewById(R.id.mo_fishing_ranges_switch);
        // The subtext is looked up inside the switch view and may be absent, hence the null check.
        subtextView = fishingSwitch.findViewById(R.id.map_options_switch_subtext);
        if(subtextView != null) {
            subtextView.setText(R.string.fishing_ranges_only_sonar_chart_text);
            subtextView.setVisibility(VISIBLE);
        }

        addMoreLayout = rootView.findViewById(R.id.mo_addmore_layout);
        addMoreIcon = rootView.findViewById(R.id.mo_addmore_icon);
        addMoreLabel = rootView.findViewById(R.id.mo_addmore_label);
        body = rootView.findViewById(R.id.mo_fishing_range_body);
        colorBar = rootView.findViewById(R.id.color_bar);
        colorBarWrapper = rootView.findViewById(R.id.color_bar_wrapper);

        // Listeners are wired before the switch is set from the setting, so a change of checked
        // state at that point already runs onCheckedChanged.
        addMoreLayout.setOnClickListener(this);
        fishingSwitch.getSwitch().setOnCheckedChangeListener(this);
        refreshRanges();

        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if(currentSetting != null) {
            fishingSwitch.getSwitch().setChecked(currentSetting.isMultiDepthShadingEnabled());
            setChecked(currentSetting.isMultiDepthShadingEnabled());
        }
        // Runs after the switch state is set, because the add button's visibility follows
        // isChecked().
        updateAddButton();

        // From here on, every map selection change calls updateForMap while the panel is shown.
        SettingsData.getInstance().addOnMapSelectedListener(mapSelectedListener);
    }

    /**
     * One fixed instance is kept so that the remove in onDetachedFromWindow matches the earlier
     * add.
     */
    public final SettingsData.OnMapSelectedListener mapSelectedListener = () -> updateForMap();

    /** Listens again when shown again, and follows a map chosen while it was off the screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // updateForMap runs only when the add call returns true; initViews ignores that result.
        if (SettingsData.getInstance().addOnMapSelectedListener(mapSelectedListener)) {
            updateForMap();
        }
    }

    /** The settings outlive the screen: a panel taken off it stops following the map, so they do not keep it. */
    @Override
    protected void onDetachedFromWindow() {
        SettingsData.getInstance().removeOnMapSelectedListener(mapSelectedListener);
        super.onDetachedFromWindow();
    }

    /**
     * With no setting or shading off, all rows are cleared. Otherwise, if the row count is nonzero
     * and equals the range count, rows are rebound in place by index; any other count rebuilds
     * every row. Example: 3 rows and 3 ranges are rebound, 3 rows and 2 ranges are rebuilt as 2, 0
     * rows and 0 ranges end with an empty body.
     */
    public final void refreshRanges() {
        if(getContext() == null){
            GRMNLog.Companion.error(TAG, "Invalid context!");
            return;
        }

        MapSettingsModel settings = MapSettings.getCurrentSetting();
        if(settings == null || !settings.isMultiDepthShadingEnabled()){
            removeAllRanges();
        }
        else {
            ArrayList<MultiDepthShadingRange> multiDepthShadingRanges = settings.getMultiDepthShadingRanges();
            // Always true here, since the branch runs only when shading is enabled.
            boolean isEnabled = settings.isMultiDepthShadingEnabled();
            if(body.getChildCount() > 0 && body.getChildCount() == multiDepthShadingRanges.size()){
                for(int i = 0; i < body.getChildCount(); i++){
                    // The cast assumes that every child of body is a row.
                    MapOptionsFishingRangesInnerLayout mapOptionsFishingRangesInnerLayout = (MapOptionsFishingRangesInnerLayout)body.getChildAt(i);
                    mapOptionsFishingRangesInnerLayout.setNameListener(MapOptionsFishingRanges.this);
                    mapOptionsFishingRangesInnerLayout.setUnitChangeListener(MapOptionsFishingRanges.this);
                    MultiDepthShadingRange range = multiDepthShadingRanges.get(i);
                    // Ids are the positions in the settings list, so they are renumbered on every
                    // refresh.
                    mapOptionsFishingRangesInnerLayout.setID(i);
                    if(range != null) {
                        // A null entry keeps the row's previous range and text.
                        mapOptionsFishingRangesInnerLayout.setRange(range);
                        mapOptionsFishingRangesInnerLayout.updateRangeText(range.lower,range.upper);
                    }

                    mapOptionsFishingRangesInnerLayout.setEnabled(isEnabled);
                }
            }
            else {
                removeAllRanges();
                int id = 0;
                for (MultiDepthShadingRange range1 : multiDepthShadingRanges) {

                    // The second argument is true only when the setting holds two or more ranges.
                    MapOptionsFishingRangesInnerLayout fishingLayout = new MapOptionsFishingRangesInnerLayout(this.getContext(), (multiDepthShadingRanges.size() > 1));
                    fishingLayout.setNameListener(MapOptionsFishingRanges.this);
                    fishingLayout.setUnitChangeListener(MapOptionsFishingRanges.this);
                    fishingLayout.setID(id++);
                    fishingLayout.setRange(range1);
                    fishingLayout.setEnabled(isEnabled);

                    // The color bar and delete listeners are attached on this path and in onClick;
                    // removeAllRanges and onDeleted detach them.
                    fishingLayout.addColorChangeListener(colorBar);
                    fishingLayout.deleteListeners.add(MapOptionsFishingRanges.this);
                    body.addView(fishingLayout);
                }
            }
        }
    }

    /**
     * Detaches this panel and the color bar from each row before dropping the views, so removed
     * rows hold no link back to them; children that are not rows are skipped.
     */
    public final void removeAllRanges(){
        colorBar.resetAll();
        for(int i = 0; i < body.getChildCount(); i++){
            View childAt = body.getChildAt(i);
            if(childAt == null || !(childAt instanceof MapOptionsFishingRangesInnerLayout)) {
                continue;
            }
            ((MapOptionsFishingRangesInnerLayout) childAt).deleteListeners.remove(MapOptionsFishingRanges.this);
            ((MapOptionsFishingRangesInnerLayout) childAt).colorChangeListeners.remove(colorBar);
        }
        body.removeAllViews();
    }

    /**
     * The button shows only while the switch is on. It stays enabled and blue below five ranges in
     * the current setting, and turns disabled and grey at five or more. Example: 4 ranges are
     * enabled, 5 are disabled. A missing setting or list counts as 0.
     */
    public final void updateAddButton() {
        addMoreLayout.setVisibility(fishingSwitch.getSwitch().isChecked() ? View.VISIBLE : View.GONE);

        int rangesSize = 0;
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if(currentSetting != null) {
            final ArrayList<MultiDepthShadingRange> ranges = currentSetting.getMultiDepthShadingRanges();
            if(ranges != null){
                rangesSize = ranges.size();
            }
        }

        final View button = addMoreLayout;
        if (rangesSize < 5) {
            button.setEnabled(true);
            final int enabledColor = getContext().getResources().getColor(R.color.common_blue);
            addMoreLabel.setTextColor(enabledColor);
            addMoreIcon.setColorFilter(enabledColor);
        } else {
            button.setEnabled(false);
            final int disabledColor = getContext().getResources().getColor(R.color.common_grey);
            addMoreLabel.setTextColor(disabledColor);
            addMoreIcon.setColorFilter(disabledColor);
        }
    }

    private void setChecked(boolean isChecked) {
        fishingSwitch.setSwitchValue(isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GRMNLog.Companion.d(TAG, "Setting fishing mode " + isChecked);
        if(isChecked) {
            colorBarWrapper.setVisibility(VISIBLE);
            if(body.getChildCount() == 0){
                refreshRanges();
            }

            for(int i = 0; i < body.getChildCount(); i++){
                final View ch = body.getChildAt(i);
                if(ch == null || !(ch instanceof MapOptionsFishingRangesInnerLayout)){
                    continue;
                }

                ch.setVisibility(VISIBLE);
            }
        }
        else {
            colorBarWrapper.setVisibility(GONE);

            for(int i = 0; i < body.getChildCount(); i++){
                final View ch = body.getChildAt(i);
                if(ch == null || !(ch instanceof MapOptionsFishingRangesInnerLayout)){
                    continue;
                }

                ch.setVisibility(GONE);
            }
        }

        updateAddButton();

        if(checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mo_addmore_layout) {
            int rangesSize = 0;
            MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
            if(currentSetting != null) {

                final ArrayList<MultiDepthShadingRange> ranges = currentSetting.getMultiDepthShadingRanges();
                if(ranges != null){
                    rangesSize = ranges.size();
                }
            }

            if (rangesSize < 5) {
                for (int i = 0; i < body.getChildCount(); i++){
                    // The cast assumes that every child of body is a row.
                    MapOptionsFishingRangesInnerLayout childAt = (MapOptionsFishingRangesInnerLayout) body.getChildAt(i);
                    if(childAt == null)
                        continue;

                    if(childAt.expandableLayout.isExpanded) {
                        // collapse item only
                        childAt.toggleButton.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        childAt.rangeText.setVisibility(View.VISIBLE);
                        ExpandableRelativeLayout expandable = childAt.expandableLayout;
                        // Closes from the current position; a row that is already animating is
                        // left alone.
                        if (!expandable.isAnimating) {
                            expandable.createExpandAnimator(expandable.getCurrentPosition(), expandable.closePosition, expandable.duration, expandable.interpolator).start();
                        }
                    }
                }

                MapOptionsFishingRangesInnerLayout fishingLayout = new MapOptionsFishingRangesInnerLayout(this.getContext(), false);
                fishingLayout.setNameListener(MapOptionsFishingRanges.this);
                fishingLayout.deleteListeners.add(MapOptionsFishingRanges.this);
                fishingLayout.setUnitChangeListener(MapOptionsFishingRanges.this);
                // The row is added to body before the setting is changed, so with no current
                // setting it stays without id or range, and disabled.
                body.addView(fishingLayout);

                MapSettingsModel currentSetting1 = MapSettings.getCurrentSetting();
                final MultiDepthShadingRange defaultRange;
                if(currentSetting1 != null) {
                    defaultRange = MapSettings.GetDefaultMultiDepthRange();
                    currentSetting1.getMultiDepthShadingRanges().add(defaultRange);
                    MapSettings.SetMultiDepthShadingAllRanges(currentSetting1.getMultiDepthShadingRanges());
                    // Example: 2 ranges become 3 after the append, so the new row gets id 2, its
                    // list index.
                    fishingLayout.setID(currentSetting1.getMultiDepthShadingRanges().size() - 1);
                }
                else{
                    defaultRange = null;
                }


                boolean isEnabled = (currentSetting1 != null && currentSetting1.isMultiDepthShadingEnabled());

                fishingLayout.addColorChangeListener(colorBar);
                fishingLayout.setEnabled(isEnabled);
                // Newly added rows start with their checkbox selected.
                fishingLayout.setCheckBoxSelected(true);

                if(defaultRange != null){
                    fishingLayout.setRange(defaultRange);
                }

                body.requestLayout();
            }

            updateAddButton();
        }
    }

    public void setNameListener(MapOptionsFishingRanges.NameSelectedListener listener) {
        nameListener = listener;
    }

    public void setUnitChangeListener(MapOptionsFishingRangesInnerLayout.UnitChangeByFishingRangeDialogListener listener) {
        unitChangeListener = listener;
    }

    public ViewGroup getBody() {
        return body;
    }

    public SwitchCompat getSwitch() {
        return fishingSwitch.getSwitch();
    }

    @Override
    public void onNameFocused(int id) {
        if(nameListener != null) {
            nameListener.onNameSelected();
        }
    }

    @Override
    public void onDeleted(MapOptionsFishingRangesInnerLayout inner) {
        body.removeView(inner);
        inner.colorChangeListeners.remove(colorBar);
        inner.deleteListeners.remove(MapOptionsFishingRanges.this);

        updateAddButton();
        updateForMap();
    }

    @Override
    public void onDepthUnitChanged(int val) {
        if(unitChangeListener != null){
            unitChangeListener.onDepthUnitChanged(val);
        }
    }

    @Override
    public void onCollapsed(MapOptionsFishingRangesInnerLayout inner) {
        for(int i = 0; i < body.getChildCount(); i++){
            MapOptionsFishingRangesInnerLayout childAt = (MapOptionsFishingRangesInnerLayout) body.getChildAt(i);
            if (childAt != null && childAt != inner) {
                if (childAt.expandableLayout.isExpanded) {
                    // collapse item only
                    childAt.toggleButton.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    childAt.rangeText.setVisibility(View.VISIBLE);
                    ExpandableRelativeLayout expandable = childAt.expandableLayout;
                    if (!expandable.isAnimating) {
                        expandable.createExpandAnimator(expandable.getCurrentPosition(), expandable.closePosition, expandable.duration, expandable.interpolator).start();
                    }
                }
            }
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Clears the rows, writes an empty range list and unchecks the switch; resetPending makes the
     * next updateForMap finish the reset.
     */
    public final void resetRanges(){
        resetPending = true;
        removeAllRanges();
        MapSettings.SetMultiDepthShadingAllRanges(new ArrayList<MultiDepthShadingRange>());
        setChecked(false);
    }

    /**
     * Refreshes the rows from the setting, then enables the switch, color bar, rows and add button
     * only when the selected map is MapType.SONAR. The color bar wrapper gets the enabled state
     * only, without the enabled appearance.
     */
    public final void updateForMap() {

        refreshRanges();

        //Se sono nella mappa sonar rendo visibile tutto
        final boolean visible = (SettingsData.getInstance().getSelectedMap() == MapType.SONAR);

        Utils.setEnabledState(fishingSwitch, visible);
        Utils.setEnabledAppearance(fishingSwitch, visible);

        Utils.setEnabledState(colorBarWrapper, visible);

        // Children that are not rows are skipped.
        for(int i = 0; i < body.getChildCount(); i++){
            if(body.getChildAt(i) == null || !(body.getChildAt(i) instanceof MapOptionsFishingRangesInnerLayout)){
                continue;
            }
            Utils.setEnabledState(body.getChildAt(i), visible);
            Utils.setEnabledAppearance(body.getChildAt(i), visible);
        }

        Utils.setEnabledState(addMoreLayout, visible);
        Utils.setEnabledAppearance(addMoreLayout, visible);

        // after a reset, switch the ranges off and sync the fishing mode with the current setting
        if(resetPending){
            resetPending = false;
            MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
            // Calls onCheckedChanged directly with false, so the rows and color bar hide and the
            // outer listener is told even when the switch fires no callback.
            CompoundButton switchButton = fishingSwitch.findViewById(R.id.map_options_switch);
            this.onCheckedChanged(switchButton, false);

            if(currentSetting != null) {
                boolean state = currentSetting.isMultiDepthShadingEnabled();
                // The fishing mode follows the setting's shading flag as it stands after the
                // reset.
                SettingsData.getInstance().setFishingMode(state);
            }
        }
    }

    /**
     * Implemented by the owner that must react when a row's name field gains focus.
     */
    public interface NameSelectedListener{
        void onNameSelected();
    }
}
