/*
 * Plain state with no behaviour of its own: the code that animates the arrow must set and read
 * these three fields itself.
 */
package it.brinotor.weatherChannel;

import android.view.View;

/**
 * The pointer arrow of the selected day in the daily forecast: the row's arrow now shown, the one
 * shown before, and whether the move from one to the other is still to be animated.
 */
public class DailyArrowAnimator {
    public View currentArrow;
    public View previousArrow;
    public boolean pendingAnimation;
}
