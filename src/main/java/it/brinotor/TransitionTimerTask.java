/*
 * Runs from the transition timer five seconds after it is scheduled and marks the application as
 * in background.
 */
package it.brinotor;

import java.util.TimerTask;

class TransitionTimerTask extends TimerTask {
    public final BrinotorApplication application;
    public TransitionTimerTask(BrinotorApplication application){
        this.application = application;
    }
    @Override
    public final void run() {
        application.setInBackground(true);
    }
}
