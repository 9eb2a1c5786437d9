package it.brinotor.common;

import java.util.concurrent.ThreadFactory;

class NavItemHighlighter$2 implements ThreadFactory {
    public NavItemHighlighter$2() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        // A named thread makes this worker easy to find in thread dumps.
        t.setName("HighlighterSamplerExecutor");
        return t;
    }
}
