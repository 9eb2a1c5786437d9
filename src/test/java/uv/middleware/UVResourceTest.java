/*
 * Writes a blank square PNG into the textures folder, sets the shared display density to 420 dpi,
 * and decodes UVResource.Pin twice. It expects a scaled width and the same Bitmap object both
 * times. The density is restored in finally because the DisplayMetrics object belongs to the
 * application's resources, and later tests would otherwise see the change.
 */
package uv.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.appcommons.Paths;

/** Marker icons are read from the unpacked textures in the screen's density bucket, scaled to the exact density, and kept. */
@RunWith(RobolectricTestRunner.class)
public class UVResourceTest {

    private static void png(String name, int size) throws Exception {
        File dir = new File(Paths.texturesResPath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Only the size matters, so a blank ARGB_8888 bitmap is written as lossless PNG.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void markerIconsFollowTheScreenDensity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityBefore = metrics.densityDpi;
        metrics.densityDpi = 420;
        try {
            // 420 dpi falls in the xxhdpi bucket, whose nominal density is 480, so the file is
            // named for that bucket.
            png("pin_00_xxhdpi.png", 48);

            Bitmap pin = UVResource.Pin.decodeDpiBitmap(context);
            // 48 px drawn for 480 dpi scaled to 420 dpi: 48 × 420 / 480 = 42.
            assertEquals(42, pin.getWidth());
            // assertSame requires the cached object itself, not a new decode of equal size.
            assertSame(pin, UVResource.Pin.decodeDpiBitmap(context));
        } finally {
            metrics.densityDpi = densityBefore;
        }
    }
}
