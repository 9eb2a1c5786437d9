/*
 * A horizontal row of color buttons, one for each color that
 * MapSettings.GetMultiDepthShadingRangesColors() returns, spaced evenly by weighted spacers. Each
 * button carries a SquareColor tag. A click stores the tag's color and index and passes the tag to
 * every registered ColorSelectedListener. getLastSelectedColor falls back to
 * MapSettings.getDefaultColor() until a square is clicked.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import it.brinotor.common.Utils;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Horizontal row of color squares
 */
public class MapOptionsFishingRangesColorChooser extends LinearLayout implements View.OnClickListener   {
    private final static String TAG = MapOptionsFishingRangesColorChooser.class.getSimpleName();

    public interface ColorSelectedListener {
        void onColorSelected(SquareColor colorId);
    }

    /**
     * Stays null until the first valid click, which is how getLastSelectedColor knows to return
     * defaultColor.
     */
    public Integer selectedColor = null;
    /**
     * Stays 0 until the first click, so it reads 0 even when nothing was chosen.
     */
    public int selectedIndex;
    public int defaultColor;
    public int squareSize;
    /**
     * A set, so the same listener is notified once per click, in no fixed order.
     */
    public final HashSet<ColorSelectedListener> listeners = new HashSet<>();

    /**
     * Attached as a tag to each button, giving the position in the colors list and the color
     * value.
     */
    public class SquareColor {
        public final int index;
        public final int color;

        public SquareColor(int i, int c) {
            index = i;
            color = c;
        }
    }

    public final LayoutInflater inflater;

    public MapOptionsFishingRangesColorChooser(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        buildSquares();
    }

    public MapOptionsFishingRangesColorChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        buildSquares();
    }

    public MapOptionsFishingRangesColorChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        buildSquares();
    }

    /**
     * Runs once per constructor. With three colors the children are square, space, square, space,
     * square, five views in all.
     */
    public final void buildSquares() {
        squareSize = getContext().getResources().getDimensionPixelSize(R.dimen.mo_fishing_ranges_squares_size);
        defaultColor = MapSettings.getDefaultColor();

        final ArrayList<Integer> colors = MapSettings.GetMultiDepthShadingRangesColors();
        for (int i = 0; i < colors.size(); ++i) {
            int color = colors.get(i);
            //separator
            if (i > 0) {
                Space separator = new Space(getContext());
                // Zero width with weight 1 splits the leftover width evenly between the squares.
                separator.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                super.addView(separator);
            }

            //color square
            AppCompatButton mapSquaresColor = (AppCompatButton) inflater.inflate(R.layout.template_rounded_button, null);
            // Each square is squareSize wide and squareSize plus 3 dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(squareSize, squareSize + Utils.dpToPx(3));
            mapSquaresColor.setLayoutParams(params);
            ViewCompat.setBackgroundTintList(mapSquaresColor, ColorStateList.valueOf(color));
            mapSquaresColor.setTag(new SquareColor(i, color));

            mapSquaresColor.setOnClickListener(this);
            // super.addView is used because this class's addView(View) throws.
            super.addView(mapSquaresColor);
        }
    }

    public int getLastSelectedColor() {
        if (selectedColor != null) {
            return selectedColor;
        }
        return defaultColor;

    }

    public int getLastSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a SquareColor tag are logged and ignored.
        if (v.getTag() != null && v.getTag() instanceof SquareColor) {
            SquareColor tag = (SquareColor) v.getTag();
            int id = tag.index;
            int color = tag.color;
            GRMNLog.Companion.d(TAG, "onClick on index: " + id + ", with color: " + color);
            selectedColor = color;
            selectedIndex = tag.index;
            for (ColorSelectedListener listener : listeners) {
                listener.onColorSelected(tag);
            }
        }else{
            GRMNLog.Companion.error(TAG, "onClick - wrong params, skipping");
        }
    }

    @Override
    public void addView(View child) {
        // Throws, so the squares are added only through super.addView in buildSquares.
        throw new IllegalStateException("Add view not allowed");
    }
}
