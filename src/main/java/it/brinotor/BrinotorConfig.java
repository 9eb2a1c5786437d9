package it.brinotor;

public class BrinotorConfig {
    /** The store server; the system property store.url points it at another host (a local one in runs and tests). */
    public static String getBaseUrl() {
        String url = System.getProperty("store.url");
        if (url != null)
            return url;
        // A plain http scheme is rewritten so the result uses https.
        return "http://store.example".replace("http://", "https://");
    }

    /** Flurry analytics is off unless the system property flurry.enabled is true. */
    public static boolean isFlurryEnabled() {
        return Boolean.getBoolean("flurry.enabled");
    }

    /** Push messages register with Firebase only when the system property firebase.push.enabled is true. */
    public static boolean isFirebasePushNotificationsEnabled() {
        return Boolean.getBoolean("firebase.push.enabled");
    }
}
