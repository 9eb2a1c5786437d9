/*
 * Callback that the native sign-in code calls with a token and its validity.
 */
package it.brinotor.nativelib.auth;

/**
 * Answer of an asynchronous token request of the engine's sign-in module.
 */
public interface JWT_Callback {

    void onResult(String token, boolean isTokenValid);
}
