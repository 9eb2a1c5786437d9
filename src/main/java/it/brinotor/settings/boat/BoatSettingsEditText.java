/*
 * Edit text for a boat setting that hands unit lookups, the placeholder and back-key handling to
 * an attached ControllerView. The hint shows the controller's placeholder only while the field is
 * unfocused; it is refreshed whenever focus changes and whenever a controller is attached.
 */
package it.brinotor.settings.boat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import it.brinotor.singleAppMarineLakesHD.R;

public class BoatSettingsEditText extends AppCompatEditText {

    /**
     * Callbacks the host screen supplies so the field can ask for its unit set, its active unit
     * and its placeholder, and report back presses and unit changes.
     */
    public interface ControllerView {
        void onBackPressed();

        InputUnit getActiveUnit();
        UnitsSet getUnitsSet();
        void onUnitChanged(InputUnit newActiveUnit);
        String getPlaceholder();
    }

    public ControllerView controllerView;

    public BoatSettingsEditText (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BoatSettingsEditText (Context context, AttributeSet attrs) {
        // Uses the standard edit-text style attribute as the default, so the two shorter
        // constructors are styled like a normal EditText.
        super(context, attrs, R.attr.editTextStyle);
    }

    public BoatSettingsEditText (Context context) {
        super(context, null, R.attr.editTextStyle);
    }

    /**
     * Clears the hint while focused so it does not sit behind typed text; with no controller
     * attached and no focus, the current hint is left as is.
     */
    public final void updateHint() {
        if (isFocused()) {
            setHint("");
        } else if (controllerView != null) {
            setHint(controllerView.getPlaceholder());
        }
    }

    /**
     * Requires controllerView to be set, since both unit getters dereference it without a check.
     */
    public InputUnit getActiveUnit() {
        return controllerView.getActiveUnit();
    }

    public UnitsSet getUnitsSet() {
        return controllerView.getUnitsSet();
    }

    @Override
    public final void onFocusChanged (boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateHint();
    }

    @Override
    public final boolean onKeyPreIme (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controllerView != null && event.getAction() == KeyEvent.ACTION_UP) {
                controllerView.onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * Refreshes the hint at once so a newly attached controller's placeholder appears without
     * waiting for a focus change.
     */
    public void setControllerView (ControllerView controllerView) {
        this.controllerView = controllerView;
        updateHint();
    }
}
