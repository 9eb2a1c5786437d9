/*
 * Stand-in for the app's ad-request builder (ad services are not rebuilt): no ad is requested, so the
 * debug text of the last request that the About screen shows is empty.
 */
package it.brinotor.ads;

public final class AdRequestBuilder {

    private AdRequestBuilder() {
    }

    public static String getDebugRequest() {
        return "";
    }
}
