package it.brinotor;

import java.util.concurrent.ThreadFactory;

class NavThreadPoolExecutor$1
implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        new Thread(runnable);
        throw null;
    }
}
