/*
 * Holds the last reported activity list in a shared static field and joins the names of its
 * selected entries into one string.
 */
package it.brinotor.settings.activities;

import android.content.Context;

import java.util.List;

/**
 * The user's activities as the middleware last reported them (ActivitiesLiveData keeps them here).
 */
public class NavActivitiesController {

    /**
     * Volatile makes a list assigned on another thread visible here; the method reads it once into
     * a local, so a reassignment cannot swap lists mid-loop.
     */
    static volatile List<UserActivity> lastActivities;

    /** The names of the selected activities, comma separated; "" when none is selected or none was reported. */
    public String getSelectedActivities(Context context) {
        StringBuilder names = new StringBuilder();
        List<UserActivity> activities = lastActivities;
        if (activities != null) {
            for (UserActivity activity : activities) {
                if (activity.isSelected) {
                    // The separator goes only before later names: selected A and C give "A,C",
                    // with no trailing comma.
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append(activity.name);
                }
            }
        }
        return names.toString();
    }
}
