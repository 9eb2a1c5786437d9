/*
 * Reads and writes each trial as three preference values keyed by feature number, and works out
 * from them whether the trial is running. backupTrialCounter writes only while no start is saved.
 * Every query builds a fresh TrialCounter from the preferences, so the singleton holds no state of
 * its own.
 */
package it.brinotor.backup;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Keeps the trial counter of each trial feature (0: map options, 1: Nav+, 2: ENM) in the app's
 * preferences: when the trial started. A trial runs TRIAL_DAYS days from
 * its start; a trial that was started once can't be started again.
 */
public class BackedupCountersManager {
    public static final int TRIAL_DAYS = 7;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static BackedupCountersManager instance;

    /** One feature's trial as it was saved. */
    public static class TrialCounter {
        public final long startTime;
        public final long lastCheckTime;
        public final boolean started;

        TrialCounter(long startTime, long lastCheckTime, boolean started) {
            this.startTime = startTime;
            this.lastCheckTime = lastCheckTime;
            this.started = started;
        }

        /** Whole days left, counted from the start (a clock set back doesn't add days). */
        public int getRemainingDays() {
            if (!started)
                return 0;
            // A clock set earlier than the last saved check counts as the last check.
            long now = Math.max(System.currentTimeMillis(), lastCheckTime);
            long left = startTime + TRIAL_DAYS * DAY_MILLIS - now;
            // Rounds up: a trial started at S, checked at S + 2.5 days, has 4.5 days left and
            // gives 5; at S + 7 days or later it gives 0.
            return left > 0 ? (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS) : 0;
        }
    }

    /**
     * Created lazily under the class lock.
     */
    public static synchronized BackedupCountersManager getInstance() {
        if (instance == null)
            instance = new BackedupCountersManager();
        return instance;
    }

    private static String key(int feature, String name) {
        // For example key(1, "start") is "trial_1_start".
        return "trial_" + feature + "_" + name;
    }

    /** Saves a feature's trial; a trial already started keeps its first start. */
    public void backupTrialCounter(int feature, long startTime, long lastCheckTime, boolean started, int usedDays, String storeId) {
        // Once started is saved as true, later calls change nothing.
        if (isTrialStartedForFeature(feature))
            return;
        NavSharedPreferencesHelper.putLong(key(feature, "start"), startTime);
        NavSharedPreferencesHelper.putLong(key(feature, "check"), lastCheckTime);
        NavSharedPreferencesHelper.putBoolean(key(feature, "started"), started);
    }

    public TrialCounter getBackedupTrialCounter(int feature) {
        // Missing values read as 0 and false, so an unsaved trial is not started and has 0 days.
        return new TrialCounter(NavSharedPreferencesHelper.getLong(key(feature, "start"), 0L),
                NavSharedPreferencesHelper.getLong(key(feature, "check"), 0L),
                NavSharedPreferencesHelper.getBoolean(key(feature, "started"), false));
    }

    public boolean isTrialStartedForFeature(int feature) {
        return getBackedupTrialCounter(feature).started;
    }

    public boolean isTrialActiveForFeature(int feature) {
        return getBackedupTrialCounter(feature).getRemainingDays() > 0;
    }

    public boolean isTrialActive(int feature) {
        return isTrialActiveForFeature(feature);
    }

    /** The Nav+ trial was started and has run out. */
    public boolean isTrialExpired() {
        // Nav+ is feature 1.
        return isTrialStartedForFeature(1) && !isTrialActiveForFeature(1);
    }
}
