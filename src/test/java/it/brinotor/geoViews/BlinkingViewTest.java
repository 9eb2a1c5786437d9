/*
 * Lays out a BlinkingView for a marker at its own measured size, starts one red cycle, and samples
 * what it draws by rendering it into a bitmap before and after waiting out the cycle. NATIVE
 * graphics mode makes the canvas really rasterise, which the pixel count relies on.
 */
package it.brinotor.geoViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import it.brinotor.common.GeoIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The map's blinking highlight: it shows while it pulses, draws nothing once its cycles are over, and hides on stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlinkingViewTest {

    private static int drawnPixels(View view) {
        // Counts pixels that are not 0, which is fully transparent, so any painted pixel counts;
        // the view must be laid out first, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) != 0) drawn++;
        return drawn;
    }

    @Test
    public void oneCycleBlinkDrawsThenStopsDrawing() throws Exception {
        BlinkingView view = new BlinkingView(RuntimeEnvironment.getApplication(), new GeoIcon(10, 20, -1));
        // UNSPECIFIED used as the whole spec sets no size limit, so the view picks its own size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(View.INVISIBLE, view.getVisibility());

        view.start(1, BlinkingView.BlinkColor.RED);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotEquals(0, drawnPixels(view));

        // 1100 ms is the wait allowed for the single cycle to end.
        Thread.sleep(1100);
        assertEquals("the cycle is over", 0, drawnPixels(view));
        view.stop();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
