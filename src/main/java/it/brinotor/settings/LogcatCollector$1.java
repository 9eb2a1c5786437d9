package it.brinotor.settings;

/**
 * run always ends by throwing a NullPointerException.
 */
class LogcatCollector$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
