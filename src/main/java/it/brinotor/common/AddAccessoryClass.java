/*
 * Overlays a drawable on a mutable ARGB_8888 copy of a bitmap and returns the copy, so the input
 * icon is never drawn on.
 */
package it.brinotor.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a small mark (such as the "lost" mark of an AIS target) over a copy of an icon.
 */
public final class AddAccessoryClass {
    private AddAccessoryClass() {
    }

    /** A copy of the icon with the accessory drawn at the position, half the icon's size. */
    public static Bitmap addAccessory(Bitmap icon, Drawable accessory, AccessoryPosition position) {
        Bitmap out = icon.copy(Bitmap.Config.ARGB_8888, true);
        if (accessory == null) {
            return out;
        }
        int left = (int) (out.getWidth() * position.left);
        int top = (int) (out.getHeight() * position.top);
        // The mark is half the icon's width and height. With the default position on a 64×64 icon,
        // it spans 32 to 64 on both axes, which is the bottom-right quarter.
        accessory.setBounds(left, top, left + out.getWidth() / 2, top + out.getHeight() / 2);
        accessory.draw(new Canvas(out));
        return out;
    }
}
