/*
 * A CountDownTimer subclass created with zero duration and zero tick interval; the super call
 * fixes both values, so callers cannot pass their own.
 */
package it.brinotor.weather;

import android.os.CountDownTimer;

class ForecastCountDownTimer extends CountDownTimer {
    protected ForecastCountDownTimer() {
        super(0, 0);
    }

    // both callbacks always fail
    @Override
    public void onTick(long millisUntilFinished) {
        throw new NullPointerException();
    }

    @Override
    public void onFinish() {
        throw new NullPointerException();
    }
}
