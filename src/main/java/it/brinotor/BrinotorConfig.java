package it.brinotor;

public class BrinotorConfig {
    public static String getStoreUrl() {
        // A plain http scheme is rewritten so the result uses https.
        return "http://store.example".replace("http://", "https://");
    }
}
