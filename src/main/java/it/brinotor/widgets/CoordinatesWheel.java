/*
 * Four NumberPickers sit in one horizontal row of equal widths. setDirections fills the hemisphere
 * wheel and caps the degree wheel at the chosen hemisphere's limit degrees. Changing hemisphere,
 * or calling setCurrentDirection, applies the cap again. Until setDirections gives at least one
 * direction, the degree wheel only offers 0.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * One coordinate on wheels: degrees, minutes, thousandths of a minute and the hemisphere. Each
 * hemisphere (Direction) has its own largest angle, which the degree wheel does not pass.
 */
public class CoordinatesWheel extends LinearLayout {

    /** An angle as degrees, minutes and thousandths of a minute. */
    public static class Angle implements Comparable<Angle> {
        public final int degrees;
        public final int minutes;
        public final int thousandths;

        public Angle(int degrees, int minutes, int thousandths) {
            this.degrees = degrees;
            this.minutes = minutes;
            this.thousandths = thousandths;
        }

        @Override
        public int compareTo(Angle other) {
            // Compares total thousandths of a minute; 12°30.500' is (12*60+30)*1000+500 = 750500.
            // long keeps large degree counts from overflowing.
            return Long.compare(((long) degrees * 60 + minutes) * 1000 + thousandths,
                    ((long) other.degrees * 60 + other.minutes) * 1000 + other.thousandths);
        }
    }

    /** A hemisphere by name ("N", "S", "E", "W") with its largest angle. */
    public static class Direction {
        public final String name;
        public final Angle limit;

        public Direction(String name, Angle limit) {
            this.name = name;
            this.limit = limit;
        }
    }

    private final NumberPicker degrees;
    private final NumberPicker minutes;
    private final NumberPicker thousandths;
    private final NumberPicker direction;
    private Direction[] directions = new Direction[0];

    public CoordinatesWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The degree and hemisphere wheels start at 0..0 and are widened by setDirections.
        degrees = wheel(0, 0);
        minutes = wheel(0, 59);
        thousandths = wheel(0, 999);
        direction = wheel(0, 0);
        direction.setOnValueChangedListener((picker, oldValue, newValue) -> limitDegrees());
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Width 0 with weight 1 gives each wheel an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void limitDegrees() {
        if (directions.length > 0) {
            // Only limit.degrees is applied as the cap; a limit of 90°0.000' makes 90 the highest
            // degree on the wheel.
            degrees.setMaxValue(directions[direction.getValue()].limit.degrees);
        }
    }

    public void setDirections(Direction[] directions) {
        this.directions = directions;
        String[] names = new String[directions.length];
        for (int i = 0; i < directions.length; i++) {
            names[i] = directions[i].name;
        }
        // The names are set only once the range matches their count; four names go in after the
        // range becomes 0..3.
        direction.setDisplayedValues(null);
        // An empty array keeps the range at 0..0.
        direction.setMaxValue(Math.max(0, directions.length - 1));
        direction.setDisplayedValues(names);
        limitDegrees();
    }

    public void setCurrentDirection(String name) {
        for (int i = 0; i < directions.length; i++) {
            if (directions[i].name.equals(name)) {
                // There is no break, so with repeated names the last match is chosen; an unknown
                // name leaves the wheel as it was.
                direction.setValue(i);
            }
        }
        limitDegrees();
    }

    public String getCurrentDirectionName() {
        // Empty string when no directions were given.
        return directions.length > 0 ? directions[direction.getValue()].name : "";
    }

    /** Shows angle on the wheels (animate is not used: the wheels are set at once). */
    public void setAngle(Angle angle, boolean animate) {
        degrees.setValue(angle.degrees);
        minutes.setValue(angle.minutes);
        thousandths.setValue(angle.thousandths);
    }

    public Angle getCurrentAngle() {
        // Returns a new Angle on each call; the hemisphere is read separately with
        // getCurrentDirectionName.
        return new Angle(degrees.getValue(), minutes.getValue(), thousandths.getValue());
    }
}
