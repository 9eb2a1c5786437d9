/*
 * Measures, lays out and draws the widget at 100 by 100 pixels inside a frame layout on a
 * native-graphics bitmap canvas, then reads one pixel on the right edge and one on the bottom
 * edge.
 */
package it.brinotor.myinfo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import it.brinotor.resources.R;

/** The empty info widget: laid out in a layout, it draws its right and bottom border lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmptyWidgetTest {

    @Test
    public void drawnInItsLayoutItShowsItsBorderLines() {
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        layout.addView(new EmptyWidget(RuntimeEnvironment.getApplication()));
        // EXACTLY specs fix the frame at 100 by 100; the widget, added without parameters, gets
        // the frame's default ones, which fill it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        int gray = RuntimeEnvironment.getApplication().getColor(R.color.myinfo_bg_gray);
        // Pixels count from 0, so column 99 is the last of 100 and row 99 the last row; the gray
        // must reach both.
        assertEquals("right edge", gray, bitmap.getPixel(99, 50));
        assertEquals("bottom edge", gray, bitmap.getPixel(50, 99));
    }
}
