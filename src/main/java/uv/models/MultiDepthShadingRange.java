/*
 * Holds one shading range and converts its colour between a MapOptionsColorModelItem and a packed
 * ARGB int.
 */
package uv.models;

/**
 * One depth range of the multi-depth shading (JSON): its bounds in the depth unit, name, whether it
 * is shown, its palette index and its colour.
 */
public class MultiDepthShadingRange {

    public int lower;
    public int upper;
    public String name = "";
    public boolean enabled;
    public int colorIndex;
    public MapOptionsColorModelItem color;

    /** The colour as one ARGB int, each channel cut to 8 bits; transparent when unset. */
    public int getIntColor() {
        if (color == null) {
            return 0;
        }
        // Example: alpha 255, red 16, green 32, blue 48 gives 0xFF102030; a channel above 255 is
        // cut to its low 8 bits.
        return (color.getAlpha() & 0xFF) << 24 | (color.getRed() & 0xFF) << 16
                | (color.getGreen() & 0xFF) << 8 | (color.getBlue() & 0xFF);
    }

    public void setColor(int argb) {
        // The unsigned shift keeps alpha within 0..255 even when argb is negative. The lower three
        // bytes go to the constructor starting from the lowest byte.
        color = new MapOptionsColorModelItem(argb >>> 24, argb & 0xFF, (argb >> 8) & 0xFF, (argb >> 16) & 0xFF);
    }
}
