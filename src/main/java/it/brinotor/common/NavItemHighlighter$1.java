package it.brinotor.common;

import java.util.Calendar;

import uv.middleware.UVMiddleware;

/**
 * Passes the sample time to the middleware tide/current icon update.
 */
class NavItemHighlighter$1 implements Runnable {
    public final Calendar calendar;

    public NavItemHighlighter$1(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        UVMiddleware.updateTideCurrentIconEx(this.calendar);
    }
}
