/*
 * Declares nested types for a thread pool: an empty listener interface, a ThreadFactory and a
 * Thread subclass. None of them holds state.
 */
package it.brinotor;

import java.util.concurrent.ThreadFactory;

public class NavThreadPoolExecutor {

    public static interface OnAwaitTerminationListener {
    }

    static class PoolThreadFactory
    implements ThreadFactory {
        @Override
        public final Thread newThread(Runnable runnable) {
            new Thread(runnable);
            throw null;
        }
    }

    static class PoolThread
    extends Thread {

        @Override
        public final void run() {
            throw null;
        }
    }

}
