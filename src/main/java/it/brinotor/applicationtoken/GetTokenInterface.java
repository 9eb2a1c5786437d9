/*
 * Callbacks through which a device-token request reports success or failure.
 */
package it.brinotor.applicationtoken;

public interface GetTokenInterface {
    public void onTokenReady();

    public void onTokenError();
}
