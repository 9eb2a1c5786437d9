/*
 * Keeps its state only in the app's preferences and holds no fields of its own.
 */
package it.brinotor.invitation;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Keeps what the promotion of the live sonar charts needs to know: how often and when last the
 * user opened their details page.
 */
public class SCLPromotingScheduler {
    public static final String DETAILS_APPEARANCES = "SCL_DETAILS_APPEARANCES";
    public static final String DETAILS_LAST_APPEARANCE = "SCL_DETAILS_LAST_APPEARANCE";
    private static SCLPromotingScheduler instance;

    /**
     * Created lazily under the class lock, so all callers share one instance.
     */
    public static synchronized SCLPromotingScheduler getInstance() {
        if (instance == null)
            instance = new SCLPromotingScheduler();
        return instance;
    }

    public void registerSonarChartsLiveDetailsActivityAppearance() {
        // Reads, increments and writes the stored count, starting from 0 when it is absent: the
        // first visit stores 1.
        NavSharedPreferencesHelper.putInt(DETAILS_APPEARANCES, NavSharedPreferencesHelper.getInt(DETAILS_APPEARANCES, 0) + 1);
        // Wall-clock epoch milliseconds of the latest visit.
        NavSharedPreferencesHelper.putLong(DETAILS_LAST_APPEARANCE, System.currentTimeMillis());
    }
}
