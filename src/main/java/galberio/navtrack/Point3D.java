/*
 * Holds an integer track position and gives it a total order, so points can be sorted or kept in
 * sorted collections.
 */
package galberio.navtrack;

import java.io.Serializable;

/**
 * A track position in the engine's map units (x, y) with its altitude (z). Points order by x, then
 * y, then z.
 */
public class Point3D implements Serializable, Comparable<Point3D> {

    protected int x;
    protected int y;
    protected int z;

    public Point3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public int compareTo(Point3D other) {
        // Integer.compare avoids the overflow that subtracting coordinates could give, e.g.
        // comparing x = Integer.MIN_VALUE with 1 by subtraction would wrap to a positive number.
        int result = Integer.compare(x, other.x);
        if (result == 0) {
            result = Integer.compare(y, other.y);
        }
        if (result == 0) {
            result = Integer.compare(z, other.z);
        }
        return result;
    }
}
