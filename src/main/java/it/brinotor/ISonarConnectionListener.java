package it.brinotor;

/**
 * Told when a sonar device connects or disconnects.
 */
public interface ISonarConnectionListener {
    void onSonarConnected();

    void onSonarDisconected();
}
