/*
 * Stand-in for the numeric item adapter of the "android-wheel" picker library (kankan.wheel), which no registry
 * serves: the numbers min..max, each shown through an item layout.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private int itemResource;
    private int itemTextResource;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Unlike the library's adapter, this has no range check: an index outside 0 to count-1 still
     * yields minValue plus index instead of null, and a format is applied with Locale.US rather
     * than the default locale.
     */
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
    }

    /** The view of item index: the item layout with its text view set, or a plain text view. */
    public View getItem(int index, ViewGroup parent) {
        View view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : null;
        TextView text = view == null ? new TextView(context)
                : view instanceof TextView ? (TextView) view
                : itemTextResource != 0 ? view.findViewById(itemTextResource) : null;
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view != null ? view : text;
    }
}
