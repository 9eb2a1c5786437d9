/*
 * Holds one map point and encodes it as a polyline string.
 */
package galberio;

/**
 * A point of the engine's map, in its integer map units (x east, y north).
 */
public class NavGeoPoint {

    private final float x;
    private final float y;

    public NavGeoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * The point in the encoded polyline format: y, then x, each rounded to a whole unit, as a
     * zig-zag signed value in 5-bit groups, each group plus 63 as one character.
     */
    public String ToPolylineEncoder() {
        StringBuilder out = new StringBuilder();
        encodeValue(Math.round(y), out);
        encodeValue(Math.round(x), out);
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        // The zig-zag step maps 4 to 8 and -1 to ~(-2) = 1, so small negatives stay small. For 40,
        // v is 80, which gives (32|16)+63 = 'o'; then v is 2, which gives 'A', so the result is
        // "oA".
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
