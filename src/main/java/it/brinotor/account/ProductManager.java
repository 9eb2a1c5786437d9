/*
 * An enum singleton; each call returns the consents manager's own singleton.
 */
package it.brinotor.account;

/**
 * The account-bound product services that screens are handed: the consents manager.
 */
public enum ProductManager {
    INSTANCE;

    public ConsentsManager getConsentsManager() {
        return ConsentsManager.getInstance();
    }
}
