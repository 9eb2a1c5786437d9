/*
 * Throttles refreshes of tide and current icons that are driven by sample changes in a
 * tide/current view. Each change records the user date on TCBaseView. A middleware refresh is
 * queued at most once per second on a single named worker thread, so refreshes run one at a time
 * and in order.
 */
package it.brinotor.common;

import it.brinotor.tideAndCurrent.TCBaseView;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import uv.middleware.UVMiddleware;

public class NavItemHighlighter implements TCBaseView.OnSampleChanged {
    /** A tide picked on the map while its icons are highlighted. */
    public interface OnNavItemHighligthedTouchListener {
        void onHighlightedTideClick(it.brinotor.nativelib.Tide tide);
    }

    public long lastUpdateMillis = 0;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new SamplerThreadFactory());

    @Override
    public final void onSampleChanged(Calendar userDateTime) {
        TCBaseView.setLastUserDateSet(userDateTime);
        {
            // Refresh the tide/current icons at most once per second
            long currentMillis = System.currentTimeMillis();
            // Changes inside the window are dropped, not deferred: calls at T, T+400 and T+1200 ms
            // refresh only at T and T+1200. The first call always passes because lastUpdateMillis
            // starts at 0.
            if ((currentMillis - lastUpdateMillis) > 1000) {
                lastUpdateMillis = currentMillis;
                Runnable task = new TideCurrentIconUpdate(userDateTime);
                executor.execute(task);
            }
        }
    }

    static class TideCurrentIconUpdate implements Runnable {
        public final Calendar calendar;

        public TideCurrentIconUpdate(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public final void run() {
            UVMiddleware.updateTideCurrentIconEx(this.calendar);
        }
    }

    static class SamplerThreadFactory implements ThreadFactory {
        public SamplerThreadFactory() {
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("HighlighterSamplerExecutor");
            return t;
        }
    }
}
