/*
 * Immutable record of a title and subtitle with an x, y coordinate pair, whose constructor is
 * marked @Keep so that code shrinking keeps it.
 */
package it.brinotor.quickInfo.ugc;

import androidx.annotation.Keep;

public class Container
{
    public final String   subtitle;
    public final String   title;
    public final           int x;
    public final           int y;

    @Keep
    public Container(final String title, final String subtitle, final int x, final int y)
    {
        this.x = x;
        this.title = title;
        this.subtitle = subtitle;
        this.y = y;
    }
}
