/*
 * An immutable pair of fractions that places a mark on an icon.
 */
package it.brinotor.common;

/**
 * Where an accessory mark goes on an icon, as fractions of the icon's size for the mark's
 * top-left corner. The default puts it in the bottom-right quarter.
 */
public class AccessoryPosition {
    public final float left;
    public final float top;

    public AccessoryPosition() {
        // 0.5 and 0.5 put the mark's corner at the icon's centre; on a 40-pixel icon that is pixel
        // 20 on both axes.
        this(0.5f, 0.5f);
    }

    public AccessoryPosition(float left, float top) {
        this.left = left;
        this.top = top;
    }
}
